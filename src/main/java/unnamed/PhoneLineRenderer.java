/*
 * Builds the view for a label/phone response line. It copies the label and the phone text into its
 * layout and sets the phone's size in sp from LineTextSizes. It never returns null.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import pt.inm.banka.webrequests.entities.responses.generic.LineResponseData;

public class PhoneLineRenderer implements LineViewFactory {

	@Override
	public View createLineView(BaseScreen baseActivity, LineResponseData lineResponseData) {
		View v = baseActivity.getLayoutInflater().inflate(R.layout.line_phone, null);
		TextView labelView = (TextView)v.findViewById(R.id.ui_lines_phone_labelView);
		TextView phoneView = (TextView)v.findViewById(R.id.ui_lines_phone_phoneValueView);
		labelView.setText(lineResponseData.getLineLabel());
		phoneView.setText(lineResponseData.getLinePhone());
		// Only the phone number's size follows the line, and the label keeps its layout size.
		phoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LineTextSizes.getLineTextSize(lineResponseData));

		return v;
	}

}
