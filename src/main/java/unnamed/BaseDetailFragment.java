package unnamed;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.views.GenericDetailsView;
import pt.inm.banka.webrequests.entities.responses.generic.LineAggregatorResponseData;
import pt.inm.banka.webrequests.entities.responses.generic.LineGroupsResponseData;
import pt.inm.banka.webrequests.entities.responses.generic.LineResponseData;

/**
 * Detail pop-up whose lines come from the server as generic details. loadDetails runs once the
 * views are bound and again on retry; the answer goes to detailsHandler, which fills the details
 * view with the lines of every group in order.
 */
public abstract class BaseDetailFragment extends RequestDialogFragment {

    protected BancoMaisWebRequest detailsRequest;
    protected DetailsPopulator populator;
    /**
     * The content, hidden while the details load.
     */
    protected View loadingLayout;

    protected WebRequests2.EntityHandler<LineGroupsResponseData> detailsHandler = new WebRequests2.EntityHandler<LineGroupsResponseData>() {
        @Override
        public void onSuccess(LineGroupsResponseData result) {
            hideLoader();

            ArrayList<LineResponseData> lines = new ArrayList<>();
            if (result != null && result.getLineAggregators() != null) {
                for (LineAggregatorResponseData aggregator : result.getLineAggregators()) {
                    if (aggregator.getLines() != null) {
                        lines.addAll(aggregator.getLines());
                    }
                }
            }
            populator = new DetailsPopulator(host, getDetailsView(), lines);
        }
    };

    protected abstract GenericDetailsView getDetailsView();

    public abstract void loadDetails();

    @Override
    public void initRequest() {
        detailsRequest = new BancoMaisWebRequest(getRequestKey(), 1, false, true);
        initWebRequest();
    }

    /**
     * For a subclass's own requests, made with the details request.
     */
    public void initWebRequest() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingLayout = contentView;
        loadDetails();
    }

    protected void prepareDetailsRequest() {
        showLoader();
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void onRetryClicked() {
        onRetry();
        loadDetails();
    }

    /**
     * Runs before the details are asked again.
     */
    public void onRetry() {
    }

    public boolean isSingleEntry() {
        return true;
    }

    protected boolean isScrollable() {
        return false;
    }
}
