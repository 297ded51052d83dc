/*
 * Shows a dialog with a wheel picker listing accounts as number and currency, and reports the
 * chosen entry back to the hosting activity. The two static show methods pack the account list,
 * and optionally a callback key, into the fragment arguments. onCreate unpacks them, and build
 * turns the accounts into display strings, configures the picker and wires the buttons. On OK the
 * selected text and index reach the activity through handleAction, tagged with the custom key when
 * one was given and with DEFAULT_CALLBACK_KEY otherwise.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

import net.simonvt.numberpicker.NumberPicker;

import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;

public class AccountPickerDialog
    extends BaseDialogFragment

{
    public static String TAG = AccountPickerDialog.class.getSimpleName();

    /**
     * Equals the simple class name, so callers that give no custom key receive results tagged
     * "AccountPickerDialog".
     */
    public static final String DEFAULT_CALLBACK_KEY = TAG;

    private String customKey;

    private String[] displayedValues;

    private ArrayList<AccountResponseData> accounts;

    /**
     * Used by buildDisplayedValues; an account numbered 123 in EUR is shown as "123 (EUR)".
     */
    private String accountFormat = "%s (%s)";

    public static void showAccounts(final BaseScreen activity, final ArrayList<AccountResponseData> data)
    {
        Bundle params = new Bundle();

        params.putParcelableArrayList("DATA_LIST_ARRAY_ARG", data);

        AccountPickerDialog picker = new AccountPickerDialog();

        picker.setArguments(params);

        // When the screen is not resumed the dialog is not shown at all, and nothing is reported
        // back.
        if (activity.isScreenResumed())
        {
            picker.show(activity.getSupportFragmentManager(), TAG);
        }
    }

    public static void showAccountsWithCallbackKey(final BaseScreen activity, final ArrayList<AccountResponseData> data, final String key)
    {
        Bundle params = new Bundle();

        params.putParcelableArrayList("DATA_LIST_ARRAY_ARG", data);

        // The key given here becomes the tag of the handleAction call on OK, so one activity can
        // tell several pickers apart.
        params.putString("CUSTOM_KEY_ARG", key);

        AccountPickerDialog picker = new AccountPickerDialog();

        picker.setArguments(params);

        if (activity.isScreenResumed())
        {
            picker.show(activity.getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        customKey = arguments.getString("CUSTOM_KEY_ARG");

        // Replaced in build whenever an account list is present.
        displayedValues = arguments.getStringArray("DATA_ARRAY_ARG");

        accounts = arguments.getParcelableArrayList("DATA_LIST_ARRAY_ARG");
    }

    @Override
    public Builder build(final Builder builder)
    {
        builder.setTitle(R.string.dialog_account_picker_title);

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_account_picker, null);

        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.dialog_account_picker_number_picker);

        if (accounts != null)
        {
            buildDisplayedValues();
        }

        // With minimum 0 and maximum length minus one, the picker value is a direct index into
        // displayedValues and, when built from accounts, into accounts as well.
        picker.setDisplayedValues(displayedValues);
        picker.setMinValue(0);
        picker.setMaxValue(displayedValues.length - 1);
        picker.setFocusable(true);
        picker.setFocusableInTouchMode(true);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Wrapping is off, so scrolling stops at the first and last entry instead of cycling.
        picker.setWrapSelectorWheel(false);

        builder.setView(view);

        builder.setPositiveButton(getString(R.string.dialog_number_picker_ok), new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                LifecycleCallbacks listener = getDialogListener();

                // The selection is sent only when a dialog listener exists and the activity
                // implements ChallengeListener. The dialog is dismissed either way.
                if (listener != null)
                {
                    // The listener always gets 0 whatever the choice; the chosen entry travels
                    // only in the bundle sent to the activity.
                    listener.onPositiveClick(0);

                    if (getActivity() instanceof ChallengeListener)
                    {
                        ChallengeListener actionListener = (ChallengeListener) getActivity();

                        Bundle bundle = new Bundle();

                        bundle.putString("SELECTED_OPTION", displayedValues[picker.getValue()]);

                        bundle.putInt("SELECTED_POSITION", picker.getValue());

                        if (customKey == null)
                        {
                            actionListener.handleAction(DEFAULT_CALLBACK_KEY, bundle);
                        }
                        else
                        {
                            actionListener.handleAction(customKey, bundle);
                        }
                    }
                }

                dismiss();
            }
        });

        // Cancel only notifies the dialog listener; the activity's handleAction is not called.
        builder.setNegativeButton(getString(R.string.dialog_number_picker_cancel), new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                LifecycleCallbacks listener = getDialogListener();

                if (listener != null)
                {
                    listener.onNegativeClick(0);
                }

                dismiss();
            }
        });

        return builder;
    }

    private void buildDisplayedValues()
    {
        // The array is sized to the list and filled in list order, so index i shows
        // accounts.get(i), and SELECTED_POSITION matches the account's index.
        displayedValues = new String[accounts.size()];

        for (int i = 0; i < accounts.size(); i++)
        {
            String value;

            AccountResponseData account = accounts.get(i);

            value = String.format(accountFormat, account.getAccountNumber(), account.getCurrency());

            displayedValues[i] = value;
        }
    }
}
