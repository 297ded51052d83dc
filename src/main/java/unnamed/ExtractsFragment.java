/*
 * Loads the customer's extract documents from the backend and shows them in a RecyclerView as a
 * flat list: one header row per external id, followed by that id's extract rows. When nothing
 * comes back, an empty-state layout is shown instead. initViews sets up the list and calls
 * onRetryClicked, whose success handler flattens the response into extractEntries and then
 * attaches ExtractsAdapter, which reads that same list for view types, binding and clicks. Tapping
 * an extract row builds a download URL from the entry's external id and encoded file name and
 * passes it to the main screen's helper, but only while read-external-storage permission is held.
 * The permission prompt is a dialog whose key and request code are matched in handleAction and
 * onRequestPermissionsResult.
 */
package unnamed;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.local.extracts.ExtractEntityHeader;
import pt.inm.bancomais.entities.local.extracts.ExtractEntityItem;
import pt.inm.bancomais.entities.local.extracts.ExtractEntityWrapper;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.responses.extract.CustomerExtractsResponseData;
import pt.inm.banka.webrequests.entities.responses.extract.ExtractResponseData;
import pt.inm.banka.webrequests.entities.responses.extract.ListCustomerExtractsResponseData;

public class ExtractsFragment extends RequestFragment {

    private final String logTag = ExtractsFragment.class.getSimpleName();


    public static ExtractsFragment newInstance() {
        return new ExtractsFragment();
    }


    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder; headerType
     * and itemType must stay distinct so header and extract rows get different layouts and
     * holders.
     */
    private final int headerType = 1;
    private final int itemType = 2;
    private final int selectionType = 1;

    /**
     * Flattened rows for the adapter, where each ExtractEntityHeader is followed by its
     * ExtractEntityItem rows. buildEntries rebuilds it from scratch on each successful load, and
     * the adapter indexes it directly by adapter position.
     */
    private ArrayList<ExtractEntityWrapper> extractEntries;

    // Views
    private CustomTextView emptyTitle;
    private CustomTextView emptyMessage;
    private ImageView emptyIcon;
    private LinearLayout emptyLayout;
    private RecyclerView extractsList;

    // Screens
    private MainScreen mainScreen;

    // Async
    private BancoMaisWebRequest webRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cast to MainScreen, so this fragment only works attached to that
        // activity; the reference sets the title and starts downloads.
        mainScreen = (MainScreen) getActivity();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_extracts, container, false);
    }

    @Override
    protected void bindViews(ViewGroup view) {
        extractsList = (RecyclerView) view.findViewById(R.id.extracts_list);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_state_container);
        emptyTitle = (CustomTextView) view.findViewById(R.id.error_title_text);
        emptyMessage = (CustomTextView) view.findViewById(R.id.error_message_text);
        emptyIcon = (ImageView) view.findViewById(R.id.empty_state_icon);
    }

    @Override
    protected void initViews() {
        extractsList.setLayoutManager(new LinearLayoutManager(host));
        // Prepares the empty-state icon and message while the layout is still hidden, so they are
        // in place if showEmptyState later makes it visible.
        showHeaderState();

        mainScreen.setTitleByLabel("menu_extracts");

        hideEmptyState();
        // Starts the first load through the same path the retry button uses.
        onRetryClicked();
    }

    @Override
    public void handleAction(String actionKey, Bundle actionArgs) {
        // Read external storage permission request
        if (actionKey.equals("ExtractsFragment_STORAGE_REQ_DIALOG_KEY")) {
            // Reached when the dialog shown by checkStoragePermission reports this same key;
            // request code 1 is the one onRequestPermissionsResult checks.
            PermissionUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request made in handleAction (code 1) is handled here, and a grant only shows a
        // message, because downloads are started by row taps that recheck the permission. The base
        // class still receives every result.
        if (requestCode == 1 && PermissionUtils.isGranted(grantResults)) {
            onMessage("Can download!");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void startRequest() {
        // Kept in a field and passed to every getListExtracts call made by onRetryClicked.
        webRequest = new BancoMaisWebRequest(getRequestKey(), 1, true, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    private void checkStoragePermission() {
        // Check read external storage permission
        if (!PermissionUtils.hasPermission(host, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            String title = getString(R.string.permission_request);
            String message = getString(R.string.permission_storage, getString(R.string.app_name));
            String buttonText1 = getString(R.string.continue_);
            String buttonText2 = getString(R.string.ignore);

            DialogHelper.showDialog(host, "ExtractsFragment_STORAGE_REQ_DIALOG_KEY", title, message, buttonText1, buttonText2);
        }
    }

    @Override
    public void onRetryClicked() {
        // The content stays hidden while the request runs; the success handler either fills the
        // list or shows the empty state.
        contentView.setVisibility(View.GONE);

        // Call backend to get extracts
        WebRequests2.EntityHandler<ListCustomerExtractsResponseData> handler = new WebRequests2.EntityHandler<ListCustomerExtractsResponseData>() {

            @Override
            public void onSuccess(ListCustomerExtractsResponseData entity) {
                List<CustomerExtractsResponseData> extracts = entity.getCustomerExtracts();
                // A null or empty customer list goes straight to the empty state.
                if (extracts != null && !extracts.isEmpty()) {
                    buildEntries(extracts);

                    // buildEntries can still produce no rows: two customers with zero extracts
                    // each give an empty extractEntries, so this second check is needed.
                    if (extractEntries.isEmpty()) {
                        showEmptyState();
                    } else {
                        // The permission prompt is only offered once there is at least one extract
                        // that could be downloaded.
                        checkStoragePermission();

                        extractsList.addItemDecoration(new DividerItemDecoration(
                                getActivity(), R.drawable.divider));

                        // A new adapter is attached on each successful load, reading the
                        // extractEntries list that buildEntries has just replaced.
                        extractsList.setAdapter(new ExtractsAdapter());
                    }
                } else {
                    showEmptyState();
                }
            }
        };

        WebRequestsContainer.getInstance()
                .getExtractsWebRequests()
                .getListExtracts(host, webRequest, handler);
    }

    /**
     * Flattens the response in order. For each customer with at least one extract, it adds a
     * header with the external id, then one item per extract carrying that same id so the row can
     * build its download URL. Example: customer A with two extracts and customer B with none give
     * [header A, item A1, item A2], three rows, and B adds nothing.
     */
    private void buildEntries(List<CustomerExtractsResponseData> extracts) {
        extractEntries = new ArrayList<>();

        for (CustomerExtractsResponseData extract : extracts) {
            String externalId = extract.getExternalId();
            ExtractEntityHeader header = new ExtractEntityHeader(externalId);

            List<ExtractResponseData> items = extract.getExtracts();
            if (items != null && !items.isEmpty()) {
                extractEntries.add(header);

                for (ExtractResponseData item : items) {
                    ExtractEntityItem extractItem = new ExtractEntityItem(
                            item.getFileName(), item.getNumber(), item.getEmissionDate(), externalId);
                    extractEntries.add(extractItem);
                }
            }
        }
    }

    private void showHeaderState() {
        emptyIcon.setImageResource(R.drawable.ic_bancomais_transparent);
        emptyMessage.setText(getString(R.string.tap_to_start));
    }

    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmptyState() {
        emptyLayout.setVisibility(View.GONE);
    }


    /**
     * Shows extractEntries with two row kinds; the holder created for a position always matches
     * the entry there, because getItemViewType and onBindViewHolder both test for
     * ExtractEntityHeader.
     */
    public class ExtractsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;

            if (viewType == headerType) {
                View view = LayoutInflater.from(host).inflate(R.layout.card_extracts_header, parent, false);
                viewHolder = new HeaderViewHolder(view);
            } else {
                View view = LayoutInflater.from(host).inflate(R.layout.card_extracts, parent, false);
                // Only extract rows get this listener, so the cast to ExtractEntityItem never sees
                // a header. The position is read from the clicked view at click time, which keeps
                // it right after holders are recycled. Without storage permission the tap has no
                // effect.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Check storage permission
                        if (PermissionUtils.hasPermission(host, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // Download the extract.
                            final int position = extractsList.getChildLayoutPosition(v);
                            ExtractEntityItem extract = (ExtractEntityItem) extractEntries.get(position);
                            // The file name is URL-encoded only for the endpoint path; the raw
                            // name is passed as both the title and the description of the
                            // download.
                            final String encodedFile = StringUtils.urlEncode(extract.getFileName());
                            final String title = extract.getFileName();
                            final String url = WebRequestsContainer.getInstance()
                                    .getExtractsWebRequests()
                                    .getEndPoint(extract.getExternalId(), encodedFile);
                            mainScreen.getHelper().downloadFile(url, title, title);
                        }
                    }
                });

                viewHolder = new ItemViewHolder(view);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ExtractEntityWrapper entity = extractEntries.get(position);

            // Headers show only the external id; items show the file name and the emission date
            // formatted by DateFormatUtils. The holder casts rely on getItemViewType having picked
            // the matching layout.
            if (entity instanceof ExtractEntityHeader) {
                ExtractEntityHeader header = (ExtractEntityHeader) entity;
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                headerHolder.titleView.setText(header.getExternalId());
            } else {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                ExtractEntityItem item = (ExtractEntityItem) entity;
                itemHolder.fileNameView.setText(item.getFileName());
                itemHolder.dateView.setText(DateFormatUtils.formatDate(item.getEmissionDate()));
            }
        }

        @Override
        public int getItemViewType(int position) {
            return extractEntries.get(position) instanceof ExtractEntityHeader ? headerType : itemType;
        }

        @Override
        public int getItemCount() {
            // Counts header and item rows together, e.g. 3 for the one-customer example in
            // buildEntries.
            return extractEntries.size();
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        CustomTextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (CustomTextView) itemView.findViewById(R.id.title_text);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        CustomTextView fileNameView;
        CustomTextView dateView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            fileNameView = (CustomTextView) itemView.findViewById(R.id.file_name_text);
            dateView = (CustomTextView) itemView.findViewById(R.id.date_text_view);
        }
    }

    @Override
    public String computeLogTag() {
        return logTag;
    }
}
