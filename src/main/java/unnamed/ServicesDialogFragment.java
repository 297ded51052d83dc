/*
 * Lets the user pick one recharge service from a list supplied by the caller and hands the pick to
 * the host. newInstance puts the list into the arguments under "RECHARGE_SERVICE_LIST" and
 * onCreate restores it. bindViews finds the recycler and empty views, and initViews attaches
 * ServicesAdapter. A tap on a row parcels that service under "SELECTED_SERVICE_ITEM", calls
 * host.handleAction with "RECHARGE_SERVICE_DIALOG" and closes the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.math.BigDecimal;
import java.util.ArrayList;

import pt.inm.bancomais.applications.BancoMaisApplication;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.recharges.RechargeServiceResponseData;

public class ServicesDialogFragment extends BaseDialogFragment2
{
    private RecyclerView recyclerView;
    private View emptyView;
    private ArrayList<RechargeServiceResponseData> services;

    /**
     * The list lives in the arguments bundle, which Android keeps across fragment re-creation, and
     * onCreate always reads it back from there.
     */
    public static ServicesDialogFragment newInstance(ArrayList<RechargeServiceResponseData> service)
    {
        Bundle args = new Bundle();
        args.putParcelableArrayList("RECHARGE_SERVICE_LIST", service);
        ServicesDialogFragment fragment = new ServicesDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        services = getArguments().getParcelableArrayList("RECHARGE_SERVICE_LIST");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.dialog_fragment_select, parent, false);
    }

    @Override
    protected void bindViews(ViewGroup content)
    {
        recyclerView = (RecyclerView) content.findViewById(R.id.recycler_view);
        emptyView = content.findViewById(R.id.empty_text);
    }

    @Override
    protected void initViews()
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        // The empty text stays hidden even when the list is null, so such a dialog shows only its
        // header.
        emptyView.setVisibility(View.GONE);

        // The adapter is attached only when a list exists, so ServicesAdapter can rely on services
        // being set.
        if (services != null)
        {
            recyclerView.addItemDecoration(new DividerItemDecoration(host, R.drawable.divider));
            recyclerView.setAdapter(new ServicesAdapter());
        }
    }

    @Override
    public String computeLogTag()
    {
        return ServicesDialogFragment.class.getSimpleName();
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.title_rechargeTypes);
    }

    @Override
    public void onOptionSelected(int itemId)
    {

    }

    @Override
    protected boolean isHeaderVisible()
    {
        return true;
    }

    @Override
    protected int getAnimationStyle()
    {
        return 1;
    }

    class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ServiceViewHolder>
    {
        private ServicesAdapter()
        {
        }

        @Override
        public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(host).inflate(R.layout.generic_item_service_multichoice, parent, false);
            // Each row's listener reads the adapter position when clicked rather than capturing it
            // at creation, so recycled rows report the service they currently show.
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int position = recyclerView.getChildAdapterPosition(v);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("SELECTED_SERVICE_ITEM", services.get(position));
                    // The host is told about the selection before the dialog is dismissed.
                    host.handleAction("RECHARGE_SERVICE_DIALOG", bundle);
                    dismiss();
                }
            });

            return new ServiceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ServiceViewHolder holder, int position)
        {
            RechargeServiceResponseData item = services.get(position);

            holder.descriptionView.setText(item.getDescription());

            // Each row shows only the description and the amount, and the amount uses the
            // application-wide currency.
            BigDecimal amount = AmountFormatter.orZero(item.getAmount());
            holder.amountView.setText(AmountFormatter.formatWithCurrency(amount, BancoMaisApplication.getInstance().getCurrency()));
        }

        @Override
        public int getItemCount()
        {
            // services is non-null here because initViews sets this adapter only when the list
            // exists.
            return services.size();
        }

        public class ServiceViewHolder extends RecyclerView.ViewHolder
        {
            private CustomTextView descriptionView;
            private CustomTextView amountView;

            public ServiceViewHolder(View itemView)
            {
                super(itemView);
                descriptionView = (CustomTextView) itemView.findViewById(R.id.item_service_label);
                amountView = (CustomTextView) itemView.findViewById(R.id.item_service_amount);
            }
        }
    }
}
