/*
 * Builds the view for one response line that carries a decimal number without a currency. It
 * inflates the number layout, fills the label, writes the number's plain string form, and sets its
 * size in sp from LineTextSizes.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

import pt.inm.banka.webrequests.entities.responses.generic.LineResponseData;

public class NumberLineRenderer implements LineViewFactory {

	private static final String TAG = NumberLineRenderer.class.getSimpleName();

	@Override
	public View createLineView(BaseScreen baseActivity, LineResponseData lineResponseData) {
		View v = null;
		BigDecimal number = lineResponseData.getLineDecimal();

		// A line without a decimal value gets no view, and the caller receives null.
		if(number == null) {
			Logger.log(TAG, "createView() number is null");
		} else {
			v = baseActivity.getLayoutInflater().inflate(R.layout.line_number, null);
			TextView labelView = (TextView)v.findViewById(R.id.ui_lines_number_labelView);
			TextView amountView = (TextView)v.findViewById(R.id.ui_lines_number_numberView);
			labelView.setText(lineResponseData.getLineLabel());
			// String.valueOf uses BigDecimal.toString, so a value with a negative scale, such as
			// 1E+3, shows in exponent form.
			amountView.setText(String.valueOf(number));
			amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LineTextSizes.getLineTextSize(lineResponseData));
		}

		return v;
	}
}
