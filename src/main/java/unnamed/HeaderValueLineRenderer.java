/*
 * Builds the view for a header/value response line by inflating its layout and copying the line's
 * header and value text into two TextViews. It never returns null, and unlike the sized renderers
 * it keeps the layout's own text sizes.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import pt.inm.banka.webrequests.entities.responses.generic.LineResponseData;

public class HeaderValueLineRenderer implements LineViewFactory {

	@Override
	public View createLineView(BaseScreen baseActivity, LineResponseData lineResponseData) {
		View v = baseActivity.getLayoutInflater().inflate(R.layout.line_header_value, null);
		TextView headerView = (TextView)v.findViewById(R.id.ui_lines_headerValue_headerView);
		TextView valueView = (TextView)v.findViewById(R.id.ui_lines_headerValue_valueView);
		headerView.setText(lineResponseData.getLineHeader());
		valueView.setText(lineResponseData.getLineValue());

		return v;
	}

}
