package unnamed;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.GenericPagerDetailsView;
import pt.inm.banka.webrequests.entities.responses.generic.LineGroupsResponseData;

/**
 * Screen whose generic details come as line groups, one pager tab per group. Details requests are
 * answered to detailsHandler, which rebuilds the pager.
 */
public abstract class PagerDetailsFragment extends RequestFragment {

    protected WebRequests2.EntityHandler<LineGroupsResponseData> detailsHandler = new WebRequests2.EntityHandler<LineGroupsResponseData>() {
        @Override
        public void onSuccess(LineGroupsResponseData result) {
            new PagerDetailsPopulator((MainScreen) host, getChildFragmentManager(), getPagerDetailsView(), result);
        }
    };

    protected abstract GenericPagerDetailsView getPagerDetailsView();
}
