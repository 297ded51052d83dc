/*
 * Builds the view for one response line that carries an integer. It inflates the integer layout,
 * fills the label, writes the number in decimal, and sets the number's size in sp from
 * LineTextSizes.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import pt.inm.banka.webrequests.entities.responses.generic.LineResponseData;

public class IntegerLineRenderer implements LineViewFactory {

	private static final String TAG = IntegerLineRenderer.class.getSimpleName();

	@Override
	public View createLineView(BaseScreen baseActivity, LineResponseData lineResponseData) {
		View v = null;
		Integer number = lineResponseData.getLineNumber();

		// A line without a number gets no view. The caller receives null, and the log records why.
		if(number == null) {
			Logger.log(TAG, "createView() number is null");
		} else {
			v = baseActivity.getLayoutInflater().inflate(R.layout.line_integer, null);
			TextView labelView = (TextView)v.findViewById(R.id.ui_lines_integer_labelView);
			TextView amountView = (TextView)v.findViewById(R.id.ui_lines_integer_integerView);
			labelView.setText(lineResponseData.getLineLabel());
			amountView.setText(String.valueOf(number));
			amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LineTextSizes.getLineTextSize(lineResponseData));
		}

		return v;
	}
}
