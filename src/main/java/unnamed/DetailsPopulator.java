/*
 * Turns a list of line data into views inside a details view as soon as it is constructed. Each
 * non-null line is passed with the screen to LineViewFactory2, and the resulting view is appended
 * in list order. A null list or null entry is logged and skipped, adding nothing to the details
 * view.
 */
package unnamed;

import android.view.View;

import java.util.List;

import pt.inm.bancomais.views.GenericDetailsView;
import pt.inm.banka.webrequests.entities.responses.generic.LineResponseData;

public class DetailsPopulator {

    private static final String TAG = DetailsPopulator.class.getSimpleName();

    private GenericDetailsView detailsView;
    private List<LineResponseData> lines;
    private BaseScreen context;

    public DetailsPopulator(BaseScreen context, GenericDetailsView detailsView, List<LineResponseData> lines) {
        this.detailsView = detailsView;
        this.lines = lines;
        this.context = context;

        populateLines(this.lines);
    }

    private void populateLines(List<LineResponseData> lines) {
        if (lines != null) {
            for (LineResponseData line : lines) {
                populateLine(line);
            }
        } else {
            Logger.log(TAG, "populateDetails() lines is null");
        }
    }

    private void populateLine(LineResponseData line) {
        if (line != null) {
            View lineView = LineViewFactory2.createView(context, line);
            detailsView.addView(lineView);
        } else {
            Logger.log(TAG, "populateDetailLine() line is null");
        }
    }
}
