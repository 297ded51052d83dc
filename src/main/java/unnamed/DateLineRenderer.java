/*
 * Builds the view for one response line that carries a date. It inflates the date layout, fills
 * the label, writes the date with the shared formatter, and sets the date's size in sp from
 * LineTextSizes.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pt.inm.banka.webrequests.entities.responses.generic.LineResponseData;

public class DateLineRenderer implements LineViewFactory {

	private static final String TAG = DateLineRenderer.class.getSimpleName();
	/**
	 * One formatter is shared by every call. It writes a two-digit day, the full month name in
	 * Portuguese for Angola, and a four-digit year. SimpleDateFormat keeps mutable state, so calls
	 * must stay on one thread.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMMM yyyy", new Locale("pt", "AO"));

	@Override
	public View createLineView(BaseScreen baseActivity, LineResponseData lineResponseData) {
		View v = null;
		Date date = lineResponseData.getLineDate();

		// A line without a date gets no view, and the caller receives null.
		if(date == null) {
			Logger.log(TAG, "createView() date is null");
		} else {
			v = baseActivity.getLayoutInflater().inflate(R.layout.line_date, null);
			TextView labelView = (TextView)v.findViewById(R.id.ui_lines_date_labelView);
			TextView dateView = (TextView)v.findViewById(R.id.ui_lines_date_dateView);
			labelView.setText(lineResponseData.getLineLabel());
			dateView.setText(DATE_FORMAT.format(date));
			dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LineTextSizes.getLineTextSize(lineResponseData));
		}

		return v;
	}
}
