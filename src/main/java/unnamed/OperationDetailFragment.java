/*
 * Shows the details of one customer operation passed in as a parcelable argument, and offers a
 * receipt download when the operation has one. newInstance stores the operation in the fragment
 * arguments, and onCreate reads it back and builds a ScreenPresenter around the loading callback.
 * bindViews and initViews then wire the layout, and loadDetails starts the details web request
 * keyed by the operation id. Receipt downloads depend on read-storage permission: initViews shows
 * an explanation dialog when it is missing, and handleAction requests the permission when called
 * with that dialog's key. The presenter's state is saved with the fragment, restored in onCreate
 * and reapplied in onResume.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.bancomais.views.GenericDetailsView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.responses.operations.CustomerOperationResponseData;

public class OperationDetailFragment extends BaseDetailFragment {

    private final String TAG = OperationDetailFragment.class.getSimpleName();

    /**
     * Cast once in onCreate; the receipt click handler uses its helper to run the download.
     */
    private MainScreen activity;
    private CustomerOperationResponseData operation;
    /**
     * Created in onCreate. bindViews, initViews, onSaveInstanceState, onActivityResult and
     * onResume all forward to it, so it must exist before any of them run.
     */
    private ScreenPresenter receiptHandler;
    private ScrollView scrollView;

    /**
     * Operation id as text, derived once in onCreate: id 42 becomes "42". loadDetails passes it to
     * the details request.
     */
    private String operationId;

    private CustomTextView loadingLabel;
    private CustomTextView receiptButton;
    private CustomTextView firstHiddenLabel;
    private CustomTextView secondHiddenLabel;
    private GenericDetailsView detailsView;

    /**
     * Callback that toggles the loading label and scrolls to the bottom when the loader is shown
     */
    private ProgressCallback loadingCallback = new ProgressCallback() {
        @Override
        public void onLoaderToggle(boolean isVisible) {
            // The text is set before the label is made visible, so the label never shows stale
            // text.
            if (isVisible) {
                loadingLabel.setText(getString(R.string.file_opener_with_label_loading_please_wait));
                loadingLabel.setVisibility(View.VISIBLE);
            }else {
                loadingLabel.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoaderShow() {
            // Scrolls to the bottom of the content each time the loader appears.
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    };

    /**
     * The "ENTITY_ARG" key must match the one read in onCreate. Keeping the operation in the
     * arguments lets the framework rebuild the fragment with the same operation.
     */
    public static OperationDetailFragment newInstance(CustomerOperationResponseData operation) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ENTITY_ARG", operation);

        OperationDetailFragment fragment = new OperationDetailFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (MainScreen) getActivity();
        Bundle args = getArguments();
        operation = args.getParcelable("ENTITY_ARG");

        //Helpers
        receiptHandler = new ScreenPresenter(activity, loadingCallback, this);
        // Restores the presenter's saved state here; onResume applies it later, once the views
        // exist.
        receiptHandler.restoreState(savedInstanceState);

        operationId = String.valueOf(operation.getId());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state before the base class saves the rest.
        receiptHandler.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected GenericDetailsView getDetailsView() {
        return detailsView;
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_operation_detail, container, false);
    }

    @Override
    protected int getAnimationStyle() {
        return 2;
    }

    @Override
    protected void bindViews(ViewGroup container) {
        // The presenter binds its own views from the same container before this fragment looks up
        // its views.
        receiptHandler.bindViews(container);
        loadingLabel = (CustomTextView) container.findViewById(R.id.textview_loader_label);
        receiptButton = (CustomTextView) container.findViewById(R.id.operation_details_receipt_button);
        firstHiddenLabel = (CustomTextView) container.findViewById(R.id.bullet_point_1_label);
        secondHiddenLabel = (CustomTextView) container.findViewById(R.id.bullet_point_2_label);
        detailsView = (GenericDetailsView) container.findViewById(R.id.operation_details_fragment_details_view);
    }

    @Override
    protected void initViews() {
        receiptHandler.setUp();

        firstHiddenLabel.setVisibility(View.GONE);
        secondHiddenLabel.setVisibility(View.GONE);

        // Hides the presenter's section whatever the operation is.
        receiptHandler.setSectionVisible(false);

        if(operation.isHasReceipt()) {
            // Permission is asked for as soon as a receipt-bearing operation opens, so the click
            // handler only has to check it.
            requestStoragePermission();
            receiptButton.setText(getString(R.string.generic_label_view_receipt));
            receiptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without the permission a click does nothing; the download starts only once
                    // it is granted.
                    if (PermissionUtils.hasPermission(host, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        long id = operation.getId();
                        // The receipt URL comes from the operation id. The file is named after the
                        // operations title string, so a title "Operations" gives "Operations.pdf".
                        String url = WebRequestsContainer.getInstance().getCustomerOperationWebRequests().getGenerateReceiptURL(id);
                        String name = getString(R.string.operations_title);
                        String identifier = name + ".pdf";

                        activity.getHelper().downloadFile(url,
                                name,
                                identifier);
                    }
                }
            });
        }else {
            receiptButton.setVisibility(View.GONE);
        }
    }

    private void requestStoragePermission() {
        if (!PermissionUtils.hasPermission(host, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // This dialog key must equal the one tested in handleAction, or the permission request
            // never follows.
            DialogHelper.showDialog(host, "OperationHistoryDetailFragmentDialog_STORAGE_REQ_DIALOG_KEY", getString(R.string.generic_dialog_permissions_title),
                    getString(R.string.generic_downloader_warning_text, getString(R.string.generic_label_receipt)), getString(R.string.generic_label_ok), getString(R.string.generic_label_cancel));
        }
    }

    @Override
    public void handleAction(String requestKey, Bundle data) {
        if (requestKey.equals("OperationHistoryDetailFragmentDialog_STORAGE_REQ_DIALOG_KEY")) {
            // Request code 1 is the code checked in onRequestPermissionsResult.
            PermissionUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        if (requestCode == 1) {
            if (PermissionUtils.isGranted(grantResults)) {
                onMessage("Can download!");
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the presenter first, and then to the base class.
        receiptHandler.handleContactResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Saved presenter state is reapplied before the base class resumes.
        receiptHandler.applySavedState();
        super.onResume();
    }

    @Override
    protected boolean isScrollable() {
        return true;
    }

    @Override
    public void loadDetails() {
        // The loader is shown before the request is sent. detailsRequest and detailsHandler come
        // from the base class.
        showLoader();
        WebRequestsContainer.getInstance().getCustomerOperationWebRequests().getGenericDetails(host, detailsRequest, detailsHandler, operationId);
    }

    @Override
    public String getTitle() {
        return host.getString(R.string.operations_detail_screen_title);
    }

    @Override
    protected boolean isHeaderVisible() {
        return true;
    }

    @Override
    public void onOptionSelected(int optionIndex) {

    }

    @Override
    public String computeLogTag() {
        return TAG;
    }
}
