/*
 * Adapter that shows each selectable account in the platform's two-line activated row, reusing
 * recycled rows. Each row's activated state mirrors the item's selection flag, so the layout's
 * activated style marks the chosen account.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pt.inm.bancomais.entities.http.accounts.AccountResponseDataSelectable;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;

/**
 * Account rows: label above number, the selected account highlighted. Rows read the given list,
 * so a change of selection shows after notifyDataSetChanged.
 */
public class AccountsAdapter extends ArrayAdapter<AccountResponseDataSelectable> {

    public AccountsAdapter(Context context, ArrayList<AccountResponseDataSelectable> accounts) {
        super(context, android.R.layout.simple_list_item_activated_2, accounts);
    }

    /**
     * Same result as getItem; position must lie within the list.
     */
    public AccountResponseDataSelectable getSelectableItem(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates only when the list offers no recycled row; the platform layout supplies text1
        // and text2.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_activated_2, parent, false);
        }

        AccountResponseDataSelectable item = getItem(position);
        AccountResponseData account = item.getAccountResponseData();

        ((TextView) view.findViewById(android.R.id.text1)).setText(AccountUtils.getAccountLabel(account));
        ((TextView) view.findViewById(android.R.id.text2)).setText(account.getAccountNumber());
        // Set on every bind, false included, so a reused row drops the highlight of the account it
        // showed before.
        view.setActivated(item.isSelected());
        return view;
    }
}
