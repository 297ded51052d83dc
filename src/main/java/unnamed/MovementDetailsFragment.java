/*
 * Screen that loads and shows the full details of one account movement. The movement and its
 * account id arrive as arguments. loadDetails builds a request from the movement's release-date
 * and order-number positions and asks the account web requests for the generic details, using the
 * inherited detailsRequest and detailsHandler. getDetailsView gives the base class the
 * GenericDetailsView bound from the layout.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.GenericDetailsView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.MovementDetailRequestData;
import pt.inm.banka.webrequests.entities.responses.movement.MovementResponseData;

public class MovementDetailsFragment extends BaseDetailFragment {

    private final static String TAG = MovementDetailsFragment.class.getSimpleName();

    private MainScreen mainScreen;
    private GenericDetailsView detailsView;

    /**
     * Boxed Long here, but newInstance stores it with putLong, so passing a null account id throws
     * when it is unboxed.
     */
    private Long accountId;
    private MovementResponseData movement;

    public static MovementDetailsFragment newInstance(MovementResponseData movement, Long accountId) {
        MovementDetailsFragment fragment = new MovementDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("ENTITY_ARG", movement);
        arguments.putLong("ACCOUNT_ID_ARG", accountId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainScreen = (MainScreen) getActivity();

        Bundle arguments = getArguments();
        movement = arguments.getParcelable("ENTITY_ARG");
        accountId = arguments.getLong("ACCOUNT_ID_ARG");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Null until bindViews has run.
     */
    @Override
    protected GenericDetailsView getDetailsView() {
        return detailsView;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void loadDetails() {
        // Called before the inherited detailsRequest and detailsHandler are passed on below.
        prepareDetailsRequest();

        MovementDetailRequestData requestData = new MovementDetailRequestData();
        // Alongside its id, the movement's two position values identify it to the details call.
        requestData.setReleaseDatePosition(movement.getReleaseDatePosition());
        requestData.setOrderNumberPosition(movement.getOrderNumberPosition());

        // The account id goes out as text, so an id of 42 is sent as 42 in string form. The
        // movement id and request data are passed with it, and the reply goes to detailsHandler.
        WebRequestsContainer.getInstance().getAccountWebRequests().getMovementGenericDetails(host,
                detailsRequest, detailsHandler, String.valueOf(accountId), movement.getId(), requestData);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_movement_details, container, false);
    }

    @Override
    protected void bindViews(ViewGroup layout) {
        detailsView = (GenericDetailsView) layout.findViewById(R.id.movement_details_view);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    @Override
    public String getTitle() {
        return host.getString(R.string.movement_details_title);
    }

    @Override
    public void onOptionSelected(int position) {
        // NOP
    }

    @Override
    protected boolean isHeaderVisible() {
        return true;
    }

    @Override
    protected int getAnimationStyle() {
        return 2;
    }

}
