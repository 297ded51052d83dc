/*
 * Shows the children of one payment operator as an accordion: leaf rows start a payment, and other
 * rows expand inline to list their own children. onCreate reads the operator from the arguments,
 * wraps each child in an OperatorServiceExpandedItemData that starts collapsed, and creates the
 * adapter and the PaymentFlowRouter. onActivityCreated attaches that adapter to the list bound in
 * bindViews. A tap on a non-leaf row flips its expanded flag, collapses the other rows and rebinds
 * the whole list. bindOperatorViewHolder then compares each row's expanded and wasExpanded flags
 * to choose between animating and setting the final state directly.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import pt.inm.bancomais.entities.local.payments.OperatorServiceExpandedItemData;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

public class OperatorsExpandableFragment extends BaseFragment {

    private final float expandRotation = 90f;
    private ExpandableOperatorAdapter adapter;
    private RecyclerView list;
    private View emptyView;
    private PaymentOperatorResponseData parentItem;
    /**
     * One entry per child of parentItem; each carries the expanded flag the user toggles and the
     * wasExpanded flag that records what bindOperatorViewHolder last drew.
     */
    private ArrayList<OperatorServiceExpandedItemData> items;
    private PaymentFlowRouter navigator;

    public static OperatorsExpandableFragment newInstance(PaymentOperatorResponseData operator) {
        Bundle args = new Bundle();
        // The operator travels as a Parcelable argument, so it comes back with the fragment when
        // it is recreated.
        args.putParcelable("PAYMENT_PARENT_ITEM_ARG", operator);
        OperatorsExpandableFragment operatorsExpandableFragment = new OperatorsExpandableFragment();
        operatorsExpandableFragment.setArguments(args);
        return operatorsExpandableFragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_entity_list, container, false);
    }

    @Override
    protected void bindViews(ViewGroup contentView) {
        this.list = (RecyclerView) contentView.findViewById(R.id.list);
        this.emptyView = contentView.findViewById(R.id.empty_view);
    }

    @Override
    protected void initViews() {
        ((MainScreen) this.host).showBackIcon();

        this.emptyView.setVisibility(View.GONE);
    }

    @Override
    public String computeLogTag() {
        return this.getLogTag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments exist only when the fragment was created through newInstance; otherwise
        // getArguments() returns null and this call throws.
        this.parentItem = this.getArguments().getParcelable("PAYMENT_PARENT_ITEM_ARG");
        this.items = this.buildItems();
        this.adapter = new ExpandableOperatorAdapter();
        // host is cast to MainScreen, so this fragment works only inside that activity.
        this.navigator = new PaymentFlowRouter((MainScreen) this.host);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.list.setLayoutManager(new LinearLayoutManager(host));
        this.list.setAdapter(this.adapter);

        ((MainScreen) this.host).hideLoader();
    }

    private ArrayList<OperatorServiceExpandedItemData> buildItems() {
        ArrayList<OperatorServiceExpandedItemData> result = new ArrayList<OperatorServiceExpandedItemData>();

        // With no operator or no children the result is empty and the list shows no rows.
        if (this.parentItem != null && this.parentItem.getChildren() != null) {
            for (PaymentOperatorResponseData item : this.parentItem.getChildren()) {
                // Every row starts collapsed.
                result.add(new OperatorServiceExpandedItemData(false, item));
            }
        }

        return result;
    }

    private boolean isLeaf(PaymentOperatorResponseData data) {
        // A leaf needs both a flow and no children; a node that has a flow and also a child list
        // is treated as expandable.
        return data.getFlow() != null && data.getChildren() == null;
    }

    class ExpandableOperatorAdapter extends RecyclerView.Adapter<ExpandableViewHolder> {

        public ExpandableOperatorAdapter() {
        }

        @Override
        public ExpandableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createOperatorViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ExpandableViewHolder holder, int position) {
            this.bindOperatorViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // Counts only top-level rows; each row's children live in its nested child list.
            return items.size();
        }

        public ExpandableViewHolder createOperatorViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(host).inflate(R.layout.row_payment_expandable, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at click time because the listener is created
                    // once per holder, and the holder is reused for other positions.
                    int position = list.getChildAdapterPosition(v);
                    OperatorServiceExpandedItemData operator = items.get(position);

                    // Leaves start the payment flow directly; other rows toggle in place.
                    if (OperatorsExpandableFragment.this.isLeaf(operator.getPaymentOperatorResponseData())) {
                        navigator.routePayment(operator.getPaymentOperatorResponseData());
                    } else {
                        operator.setExpanded(!operator.isExpanded());
                        // Every other item is set collapsed, and notifyDataSetChanged then rebinds
                        // every row, so the row that closed animates shut and the row that opened
                        // animates open.
                        collapseOthers(operator);
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            return new ExpandableViewHolder(view);
        }

        public void bindOperatorViewHolder(ExpandableViewHolder holder, int position) {
            OperatorServiceExpandedItemData operator = items.get(position);
            PaymentOperatorResponseData item = operator.getPaymentOperatorResponseData();

            holder.title.setText(item.getName());

            ImageLoader.getInstance().displayImage(item.getImageURL(), holder.icon);

            if (OperatorsExpandableFragment.this.isLeaf(item)) {
                // Leaf rows show a right arrow and skip the child list setup.
                holder.arrow.setImageResource(R.drawable.ic_arrow_right_gray_blue);
            } else {
                holder.arrow.setImageResource(R.drawable.ic_arrow_down_gray_blue);

                // Holders are recycled, so the layout manager is set only the first time; a new
                // ServiceAdapter is still built on every bind because the holder may now show
                // another operator.
                if (holder.childList.getLayoutManager() == null) {
                    holder.childList.setLayoutManager(new LinearLayoutManager(getActivity()));
                }

                holder.childList.setAdapter(new ServiceAdapter(item.getChildren()));

                // The nested list height is the child count times one row height; for example, 4
                // children with a 100 px row dimension give 400 px, the target of the open
                // animation.
                int itemSize = item.getChildren().size() * getResources().getDimensionPixelSize(R.dimen.row_classic_height);

                // expanded is what the user wants now and wasExpanded is what was drawn last;
                // their four combinations pick the branch below.
                if (operator.isExpanded()) {
                    // Already open at the last bind, so the height, colours and arrow angle are
                    // applied at once; animating here would replay the opening on every
                    // notifyDataSetChanged.
                    if (operator.isWasExpanded()) {
                        ViewGroup.LayoutParams lp = holder.childList.getLayoutParams();
                        lp.height = itemSize;
                        holder.childList.setLayoutParams(lp);

                        holder.row.setBackgroundColor(ContextCompat.getColor(host, R.color.primary));
                        holder.title.setTextColor(ContextCompat.getColor(host, R.color.text_light));
                        holder.arrow.setColorFilter(ContextCompat.getColor(host, R.color.text_light));

                        holder.arrow.animate().setDuration(0).rotation(-180.0f).start();
                    } else {
                        // Newly opened: the list grows from 0 to full height over 300 ms, the
                        // arrow turns to -180 degrees, and the row is recorded as drawn open.
                        ViewResizer.animateHeight(holder.childList, 300, 0, itemSize, null);
                        operator.setWasExpanded(true);

                        holder.row.setBackgroundColor(ContextCompat.getColor(host, R.color.primary));
                        holder.title.setTextColor(ContextCompat.getColor(host, R.color.text_light));
                        holder.arrow.setColorFilter(ContextCompat.getColor(host, R.color.text_light));

                        holder.arrow.animate().setDuration(300).rotation(-180.0f).start();
                    }
                } else {
                    holder.row.setBackgroundColor(ContextCompat.getColor(host, R.color.card));
                    holder.title.setTextColor(ContextCompat.getColor(host, R.color.text_dark));
                    holder.arrow.setColorFilter(ContextCompat.getColor(host, R.color.text_dark));

                    // Was open and is now closed: the list shrinks back to 0, and the arrow snaps
                    // to -180 before turning to 0 over 300 ms, so the rotation starts from the
                    // open angle even on a recycled holder. Clearing wasExpanded sends later binds
                    // down the quiet path.
                    if (operator.isWasExpanded()) {
                        ViewResizer.animateHeight(holder.childList, 300, itemSize, 0, null);

                        holder.arrow.animate().setDuration(0).rotation(-180.0f).start();
                        holder.arrow.animate().setDuration(300).rotation(0).start();

                        operator.setWasExpanded(false);
                    } else {
                        // Never opened: the height is set to 0 with zero duration and the arrow
                        // reset, which also clears state a recycled holder kept from another row.
                        ViewResizer.animateHeight(holder.childList, 0, 0, 0, null);
                        holder.arrow.animate().setDuration(0).rotation(0).start();
                    }
                }
            }
        }

        private void collapseOthers(OperatorServiceExpandedItemData target) {
            for (OperatorServiceExpandedItemData item : items) {
                // Compared with equals, so every item not equal to the tapped one is collapsed;
                // its wasExpanded stays set until its next bind animates it shut.
                if (!item.equals(target)) {
                    item.setExpanded(false);
                }
            }
        }
    }

    class ServiceAdapter extends RecyclerView.Adapter<ExpandableViewHolder> {

        /**
         * Holds the parent's child list directly; getItemCount calls size() on it, so it must be
         * non-null.
         */
        private ArrayList<PaymentOperatorResponseData> items;

        @Override
        public ExpandableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createServiceViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ExpandableViewHolder holder, int position) {
            this.bindServiceViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public ServiceAdapter(ArrayList<PaymentOperatorResponseData> items) {
            this.items = items;
        }

        public ExpandableViewHolder createServiceViewHolder(ViewGroup parent, int viewType) {
            // Child rows reuse the parent row layout; their childList is never given an adapter.
            View view = LayoutInflater.from(host).inflate(R.layout.row_payment_expandable, parent, false);
            return new ExpandableViewHolder(view);
        }

        public void bindServiceViewHolder(ExpandableViewHolder holder, int position) {
            final PaymentOperatorResponseData item = this.items.get(position);

            // INVISIBLE rather than GONE keeps the icon's space, so the title starts at the same
            // offset as in a parent row.
            holder.icon.setVisibility(View.INVISIBLE);
            holder.title.setText(item.getName());

            // The listener is replaced on every bind, so a recycled row always routes its current
            // item.
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigator.routePayment(item);
                }
            });
        }
    }

    public class ExpandableViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shared by both adapters; for child rows, arrow and childList are looked up but never
         * changed.
         */
        View row;
        ImageView icon;
        TextView title;
        ImageView arrow;
        RecyclerView childList;

        public ExpandableViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.operator_icon);
            title = (TextView) itemView.findViewById(R.id.operator_title);
            arrow = (ImageView) itemView.findViewById(R.id.operator_arrow);
            childList = (RecyclerView) itemView.findViewById(R.id.child_list);
            row = itemView.findViewById(R.id.row);
        }
    }
}
