/*
 * Shows the list of payment operators fetched from the server and opens an operator's sub-menu
 * when a row is tapped. onCreate takes the host activity as a MainScreen and restores any saved
 * list. initViews then either reuses that list or calls loadOperators, whose success handler
 * stores the result in operators and attaches a new OperatorListAdapter. The adapter, the row
 * click listener and onSaveInstanceState all read the same operators field, which stays null until
 * a non-empty response arrives or a saved list is restored.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

public class OperatorListFragment extends RequestFragment {

    /**
     * Null until loaded or restored; an adapter is attached only after this is non-null, so
     * getItemCount never meets null.
     */
    private ArrayList<PaymentOperatorResponseData> operators;
    private RecyclerView operatorList;
    private View emptyView;
    private TextView titleView;
    private MainScreen screen;
    /**
     * Built in startRequest with request type 1 and reused by every loadOperators call, including
     * retries.
     */
    private BancoMaisWebRequest request;

    public static OperatorListFragment newInstance() {
        return new OperatorListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = (MainScreen) getActivity();

        // Restoring the list here lets initViews skip the network call after the fragment is
        // recreated.
        if (savedInstanceState != null)
            operators = savedInstanceState.getParcelableArrayList("OPERATORS_LIST_ARG");
    }

    @Override
    public void startRequest() {
        this.request = new BancoMaisWebRequest(getRequestKey(), 1, true, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public void onRetryClicked() {
        this.loadOperators();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_entity_list, container, false);
    }

    @Override
    protected void bindViews(ViewGroup contentView) {
        this.operatorList = (RecyclerView) contentView.findViewById(R.id.list);
        this.emptyView = contentView.findViewById(R.id.empty_view);
        this.titleView = (CustomTextView) contentView.findViewById(R.id.empty_title);
    }

    @Override
    protected void initViews() {
        ((MainScreen) this.host).showMenuIcon();
        this.operatorList.setLayoutManager(new LinearLayoutManager(host));

        // Hides the empty view and sets its header text up front, so the text is already in place
        // if the request later returns no operators.
        this.showEmptyState();
        screen.setTitleByLabel("menu_payments");

        // A null list means nothing was restored, so the operators are fetched; otherwise the
        // saved list is shown at once and the loader dismissed.
        if (operators == null) {
            onRetryClicked();
        } else {
            screen.hideLoader();
            this.operatorList.setAdapter(new OperatorListAdapter());
            this.emptyView.setVisibility(View.GONE);
        }
    }

    private void showEmptyState() {
        this.emptyView.setVisibility(View.GONE);
        this.titleView.setText(R.string.no_payment_entity_header);
    }

    @Override
    public String computeLogTag() {
        return this.getLogTag();
    }

    public void loadOperators() {
        // The content is hidden while the request runs.
        this.contentView.setVisibility(View.GONE);

        WebRequestsContainer.getInstance().getPaymentWebRequests().getPaymentOperators(this.host, request,

                new WebRequests2.EntityHandler<PaymentOperatorResponseData[]>() {

                    @Override
                    public void onSuccess(PaymentOperatorResponseData[] entity) {
                        if (entity != null && entity.length > 0) {
                            // The array is copied into an ArrayList because the list is saved with
                            // putParcelableArrayList and read by position.
                            ArrayList<PaymentOperatorResponseData> list = new ArrayList<PaymentOperatorResponseData>(Arrays.asList(entity));
                            operators = list;

                            operatorList.setAdapter(new OperatorListAdapter());

                            emptyView.setVisibility(View.GONE);
                        } else {
                            // A null or zero-length response leaves operators as it was and shows
                            // the empty view.
                            OperatorListFragment.this.emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }

        );
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener is shared by every row, so the tapped row's layout position picks the
            // operator; the next fragment goes on the back stack so Back returns here.
            int itemPosition = operatorList.getChildLayoutPosition(v);
            if (operators != null && operators.get(itemPosition) != null) {
                screen.replaceFragmentWithBackStack(OperatorsExpandableFragment.newInstance(operators.get(itemPosition)));
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores null when nothing has loaded, in which case onCreate restores null and initViews
        // fetches again.
        outState.putParcelableArrayList("OPERATORS_LIST_ARG", this.operators);
        super.onSaveInstanceState(outState);
    }

    class OperatorListAdapter extends RecyclerView.Adapter<OperatorItemViewHolder> {

        private OperatorListAdapter() {
        }

        @Override
        public OperatorItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(OperatorItemViewHolder holder, int position) {
            this.bindItemViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // Relies on operators being non-null, which holds because the adapter is only created
            // after the list is set.
            return operators.size();
        }

        public OperatorItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(host).inflate(R.layout.row_payment_entity, parent, false);
            // Attached once per created row and kept across recycling, since the position is
            // resolved at click time.
            view.setOnClickListener(itemClickListener);
            return new OperatorItemViewHolder(view);
        }

        public void bindItemViewHolder(OperatorItemViewHolder holder, int position) {
            PaymentOperatorResponseData operator = operators.get(position);
            holder.label.setText(operator.getName());

            // The logo is loaded asynchronously into the row's image view through the Universal
            // Image Loader singleton.
            ImageLoader.getInstance().displayImage(operator.getImageURL(), holder.logo);
        }
    }

    public class OperatorItemViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView logo;

        public OperatorItemViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.operator_item_label);
            logo = (ImageView) itemView.findViewById(R.id.operator_item_icon);
        }
    }
}
