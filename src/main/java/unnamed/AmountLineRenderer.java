/*
 * Builds the view for one response line that carries a decimal amount. It inflates the amount
 * layout, puts the line's label in one TextView, formats the amount with the line's currency
 * through AmountFormatter, and sets the amount's size in sp from LineTextSizes.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

import pt.inm.banka.webrequests.entities.responses.generic.LineResponseData;

public class AmountLineRenderer implements LineViewFactory {

	private static final String TAG = AmountLineRenderer.class.getSimpleName();

	@Override
	public View createLineView(BaseScreen baseActivity, LineResponseData lineResponseData) {
		View v = null;
		BigDecimal amount = lineResponseData.getLineDecimal();

		// A line without an amount gets no view. The caller receives null, and only a log entry
		// records why.
		if(amount == null) {
			Logger.log(TAG, "createView() amount is null");
		} else {
			v = baseActivity.getLayoutInflater().inflate(R.layout.line_amount, null);
			TextView labelView = (TextView)v.findViewById(R.id.ui_lines_amount_labelView);
			TextView amountView = (TextView)v.findViewById(R.id.ui_lines_amount_amountView);
			labelView.setText(lineResponseData.getLineLabel());
			AmountFormatter.setAmountText(amountView, amount, lineResponseData.getLineCurrency(), false);
			amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LineTextSizes.getLineTextSize(lineResponseData));
		}

		return v;
	}
}
