/*
 * Lets the user pick one package from a list supplied by the caller and returns the pick to the
 * host. newInstance stores the list in the arguments under "PACKAGES_LIST_ARG" and onCreate reads
 * it back. bindViews finds the recycler and empty views, and initViews attaches PackagesAdapter.
 * Tapping a row parcels that package under "SELECTED_PACKAGE_ARG", passes it to host.handleAction
 * with the tag "MULTICHOICE_PACKAGE_DIALOG" and dismisses the dialog.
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
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.multichoice.InterbancosMultichoicePackageResponseData;

public class PackagesDialogFragment extends BaseDialogFragment2
{
    private RecyclerView recyclerView;
    private View emptyView;

    private ArrayList<InterbancosMultichoicePackageResponseData> packages;

    /**
     * Keeping the list in the arguments bundle lets it come back when Android re-creates the
     * fragment, because onCreate reads it from there and not from a field.
     */
    public static PackagesDialogFragment newInstance(ArrayList<InterbancosMultichoicePackageResponseData> packages)
    {
        Bundle args = new Bundle();
        args.putParcelableArrayList("PACKAGES_LIST_ARG", packages);
        PackagesDialogFragment fragment = new PackagesDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        packages = getArguments().getParcelableArrayList("PACKAGES_LIST_ARG");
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
        // The empty view is hidden in every case, so a null list leaves the dialog with neither
        // rows nor the empty text.
        emptyView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));

        // With no list, no adapter is set, so PackagesAdapter never reaches a null list in
        // getItemCount or onBindViewHolder.
        if (packages != null)
        {
            recyclerView.addItemDecoration(new DividerItemDecoration(host, R.drawable.divider));
            recyclerView.setAdapter(new PackagesAdapter());
        }
    }

    @Override
    public String computeLogTag()
    {
        return PackagesDialogFragment.class.getSimpleName();
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.title_packages);
    }

    @Override
    protected boolean isHeaderVisible()
    {
        return true;
    }

    @Override
    public void onOptionSelected(int itemId)
    {

    }

    @Override
    protected int getAnimationStyle()
    {
        return 1;
    }

    class PackagesAdapter extends RecyclerView.Adapter<PackagesAdapter.PackageViewHolder>
    {
        private PackagesAdapter()
        {
        }

        @Override
        public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(host).inflate(R.layout.generic_item_package, parent, false);
            // One listener is made per inflated row, and it looks up the adapter position when the
            // row is clicked. This keeps it correct after the row is recycled and rebound to
            // another package.
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int position = recyclerView.getChildAdapterPosition(v);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("SELECTED_PACKAGE_ARG", packages.get(position));
                    host.handleAction("MULTICHOICE_PACKAGE_DIALOG", bundle);
                    // handleAction runs before dismiss, so the host receives the selection while
                    // the dialog is still attached.
                    dismiss();
                }
            });

            return new PackageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PackageViewHolder holder, int position)
        {
            InterbancosMultichoicePackageResponseData item = packages.get(position);

            holder.packageNameView.setText(item.getPackageName());
            // The load amount is formatted with the currency from BancoMaisApplication, not with
            // any currency held on the package itself.
            BigDecimal amount = AmountFormatter.orZero(item.getLoadAmount());
            holder.amountView.setText(AmountFormatter.formatWithCurrency(amount, BancoMaisApplication.getInstance().getCurrency()));
            holder.monthView.setText(item.getNrMonth());
        }

        @Override
        public int getItemCount()
        {
            return packages.size();
        }

        public class PackageViewHolder extends RecyclerView.ViewHolder
        {
            private CustomTextView packageNameView;
            private CustomTextView amountView;
            private CustomTextView monthView;


            public PackageViewHolder(View itemView)
            {
                super(itemView);
                packageNameView = ((CustomTextView) itemView.findViewById(R.id.item_package_name));
                amountView = ((CustomTextView) itemView.findViewById(R.id.package_amount));
                monthView = ((CustomTextView) itemView.findViewById(R.id.package_month));
            }
        }
    }
}
