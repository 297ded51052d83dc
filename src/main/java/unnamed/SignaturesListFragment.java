/*
 * Lists the selected signatures as flow step two and signs the checked ones through a web request.
 * sendSignatures collects the checked child ids and calls the sign service. On success it either
 * routes the user through a challenge, if the screen holds one, or stores the response in the
 * parent and advances it. A challenge answer comes back through handleAction and resends the same
 * ids with the response and challenge id. The parent flow supplies the arguments bundle and
 * receives the result through storeStepState.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.local.signatures.SignaturesChildWrapper;
import pt.inm.bancomais.entities.local.signatures.SignaturesListEntityWrapper;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.signatures.SignaturesRequestData;
import pt.inm.banka.webrequests.entities.responses.signatures.ListSignatureResumeResponseData;

public class SignaturesListFragment extends ChildFragment<SignaturesFlowFragment> {
    private static final String screenTag = SignaturesListFragment.class.getSimpleName();
    /**
     * Passed to each BancoMaisWebRequest that startRequest builds.
     */
    private final int requestType = 1;
    private MainScreen screen;
    private ArrayList<SignaturesListEntityWrapper> signatures;
    private RecyclerView signaturesList;
    private View emptyView;
    private View signButton;
    private BancoMaisWebRequest webRequest;
    private ListSignatureResumeResponseData resumeResponse;

    public static SignaturesListFragment newInstance(Bundle passedData) {
        SignaturesListFragment fragment = new SignaturesListFragment();
        fragment.setArguments(passedData);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = (MainScreen) host;
        // The key must match the list stored in the data-step bundle that the flow passes to
        // newInstance.
        signatures = getArguments().getParcelableArrayList("Signatures:SELECTED_SIGNATURES_LIST_ARG");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
        return inflater.inflate(R.layout.layout_signatures_list, parent, false);
    }

    @Override
    protected void bindViews(ViewGroup contentView) {
        signButton = contentView.findViewById(R.id.button_confirm_signatures);
        emptyView = contentView.findViewById(R.id.layout_empty_signatures);
        signaturesList = (RecyclerView) contentView.findViewById(R.id.recyclerview_signatures);
    }

    @Override
    protected void initViews() {
        // Without a list, nothing is wired, including the sign button. The empty view is still
        // hidden below either way.
        if (signatures != null) {
            DividerItemDecoration divider = new DividerItemDecoration(host, R.drawable.list_item_divider);
            signaturesList.setLayoutManager(new LinearLayoutManager(host));
            signaturesList.addItemDecoration(divider);
            signaturesList.setAdapter(new SignaturesAdapter(
                    host,
                    signatures,
                    contentView,
                    2));
            signButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first attempt carries no challenge response or id. Those are supplied
                    // only on the resend from handleAction.
                    sendSignatures(null, null);
                }
            });
        }
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {}

    @Override
    public void startRequest() {
        // sendSignatures passes the webRequest most recently built here.
        webRequest = new BancoMaisWebRequest(getRequestKey(), requestType);
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public void onRetryClicked() {}

    /**
     * This hook writes rather than reads. It adds the sign response to the given bundle and stores
     * it as the parent's step-two state, which SignatureResultFragment receives.
     */
    @Override
    protected void readArguments(Bundle passedData) {
        passedData.putParcelable("SIGNED_RESPONSE_LIST_ARG", resumeResponse);
        getParentContainer().storeStepState(2, passedData);
    }

    @Override
    protected void restoreState(Bundle savedInstance) {}

    @Override
    public String computeLogTag() {
        return screenTag;
    }

    /**
     * Each call also runs setupListeners, which asks the parent to step back. That call does
     * nothing when the flow came from a favourite.
     */
    @Override
    public boolean shouldRetain() {
        setupListeners();
        return true;
    }

    private void sendSignatures(String responseId, String challengeId) {
        WebRequests2.EntityHandler<ListSignatureResumeResponseData> listener
                = new WebRequests2.EntityHandler<ListSignatureResumeResponseData>() {
            @Override
            public void onSuccess(ListSignatureResumeResponseData resumeResponse) {
                // A pending challenge on the screen takes priority over the response. The user is
                // sent to the challenge, and the answer returns through handleAction.
                if (screen.getChallenge() != null) {
                    Bundle challengeState = new Bundle();
                    challengeState.putString("CONSTANT_OPERATION_ID", "SIGNATURE");
                    challengeState.putParcelable("CHALLENGE_DATA_ARG_KEY", screen.getChallenge());

                    ChallengeLauncher.routeChallenge(screen, challengeState);
                } else {
                    if (resumeResponse != null) {
                        // The response is kept in a field so readArguments can put it in the step
                        // bundle.
                        SignaturesListFragment.this.resumeResponse = resumeResponse;
                        setupViews();
                    } else {
                        onTitleChanged("NO challenge and NO response!");
                    }
                }
            }
        };

        ChallengeQueryStringArgs queryStringArgs
                = new ChallengeQueryStringArgs(responseId, challengeId);

        WebRequestsContainer.getInstance().getCustomerOperationWebRequests()
                .signSignatures(
                        host,
                        webRequest,
                        buildSignatureRequest(),
                        listener,
                        null,
                        queryStringArgs);
    }

    /**
     * For example, groups with children [checked id 5, unchecked id 6] and [checked id 9] give [5,
     * 9]. If nothing is checked, an empty list is sent.
     */
    private SignaturesRequestData buildSignatureRequest() {
        ArrayList<Long> signatureIds = new ArrayList<>();

        for (SignaturesListEntityWrapper signaturesData : signatures) {
            ArrayList<SignaturesChildWrapper> children = signaturesData.getChildrenList();
            for (SignaturesChildWrapper wrapper : children) {
                if (wrapper.isChecked()) {
                    signatureIds.add(wrapper.getSignatureId());
                }
            }
        }

        return new SignaturesRequestData(signatureIds);
    }

    @Override
    public void handleAction(String callbackTag, Bundle data) {
        onMessage("DATA RECEIVE");
        // Only the challenge callback is handled. It resends the same checked ids together with
        // the challenge answer and the id of the screen's current challenge.
        if (callbackTag.equals("CONSTANT_OPERATION_ID")) {
            String challengeResponse = data.getString("CHALLENGE_RESPONSE_KEY");
            String challengeId = screen.getChallenge() != null ? String.valueOf(screen.getChallenge().getId()) : null;

            sendSignatures(challengeResponse, challengeId);
        }
    }

    @Override
    protected void setupViews() {
        // The step-two bundle must be stored before nextStep, because step three builds its child
        // from that stored bundle.
        readArguments(new Bundle());
        getParentContainer().nextStep();
    }

    @Override
    protected void setupListeners() {
        getParentContainer().previousStep();
    }
}
