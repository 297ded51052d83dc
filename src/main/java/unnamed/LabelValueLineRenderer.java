/*
 * Builds the view for a label/value response line from its layout. It copies the label and value
 * text and sets the value's size in sp from LineTextSizes. It never returns null.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import pt.inm.banka.webrequests.entities.responses.generic.LineResponseData;

public class LabelValueLineRenderer implements LineViewFactory {

	@Override
	public View createLineView(BaseScreen baseActivity, LineResponseData lineResponseData) {
		View v = baseActivity.getLayoutInflater().inflate(R.layout.line_label_value, null);
		TextView labelView = (TextView)v.findViewById(R.id.ui_lines_labelValue_labelView);
		TextView valueView = (TextView)v.findViewById(R.id.ui_lines_labelValue_valueView);
		labelView.setText(lineResponseData.getLineLabel());
		valueView.setText(lineResponseData.getLineValue());
		// Only the value's size is changed, and the label keeps the size set in the layout.
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LineTextSizes.getLineTextSize(lineResponseData));

		return v;
	}

}
