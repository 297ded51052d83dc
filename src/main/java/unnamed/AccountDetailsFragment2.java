/*
 * Shows one account's description, account number, NIB, IBAN and SWIFT as a single page, and
 * AccountsFragment's pager builds one of these per account. newInstance parcels the account into
 * the arguments and onCreate reads it back. bindViews finds the five text views in the inflated
 * layout, and initViews copies the account fields into them.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;

public class AccountDetailsFragment2 extends BaseFragment {

    private final static String TAG = AccountDetailsFragment2.class.getSimpleName();

    private AccountResponseData account;

    private CustomTextView descriptionView;
    private CustomTextView accountNumberView;
    private CustomTextView nibView;
    private CustomTextView ibanView;
    private CustomTextView swiftView;

    /**
     * The account can only reach the fragment through this factory, stored under ENTITY_ARG. An
     * instance built with the plain constructor has no arguments, so getArguments() in onCreate
     * returns null.
     */
    public static AccountDetailsFragment2 newInstance(AccountResponseData account) {
        AccountDetailsFragment2 fragment = new AccountDetailsFragment2();
        Bundle arguments = new Bundle();
        arguments.putParcelable("ENTITY_ARG", account);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account comes from the arguments rather than from saved state, so it is rebuilt the
        // same way whenever the fragment is recreated.
        account = getArguments().getParcelable("ENTITY_ARG");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_details_page, container, false);
    }

    @Override
    protected void bindViews(ViewGroup layout) {
        descriptionView = (CustomTextView) layout.findViewById(R.id.account_details_description_value);
        accountNumberView = (CustomTextView) layout.findViewById(R.id.account_details_number_value);
        nibView = (CustomTextView) layout.findViewById(R.id.account_details_nib_value);
        ibanView = (CustomTextView) layout.findViewById(R.id.account_details_iban_value);
        swiftView = (CustomTextView) layout.findViewById(R.id.account_details_swift_value);
    }

    @Override
    protected void initViews() {
        // Needs both the account set in onCreate and the views found in bindViews. Each account
        // field is handed to setText unchanged, nulls included.
        descriptionView.setText(account.getDescription());
        accountNumberView.setText(account.getAccountNumber());
        nibView.setText(account.getNib());
        ibanView.setText(account.getIban());
        swiftView.setText(account.getSwift());
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

}
