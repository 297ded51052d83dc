/*
 * Presents a filter form over a list of accounts: date range, amount range, account, transfer type
 * and currency. Each field opens a picker with a callback key, and the picker's result comes back
 * through handleAction, which updates both the stored fields and the views showing them. initViews
 * inserts a placeholder "any" account with id -1 at index 0 of the account list. Because of that,
 * picker positions index the extended list, and buildCurrencyList starts at index 1. Apply turns
 * the non-empty fields into a Bundle, passes it to the host activity's handleAction under the
 * filter key, and then dismisses the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Calendar;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;

public class AccountFilterDialog extends BaseDialogFragment2 {
    /**
     * Also used as the fragment tag when the date pickers are shown, and returned by
     * computeLogTag.
     */
    private static final String TAG = ScheduleDetailsFragment.class.getSimpleName();
    private CustomTextView minDateView;
    private CustomTextView maxDateView;
    private ImageView filterCloseButton;
    /**
     * Each date is kept as separate day, month and year ints. A day of 0 means no date is chosen;
     * initViews and the date click handlers check for this before formatting the date or filling
     * it from calendar.
     */
    private int minDay;
    private int minMonth;
    private int minYear;
    private int maxDay;
    private int maxMonth;
    private int maxYear;
    /**
     * Read once in onCreate, so a picker with no date set starts on the dialog's creation date,
     * not on the time of the click.
     */
    private Calendar calendar;
    private CustomEditText minValueView;
    private CustomEditText maxValueView;
    private String minValue;
    private String maxValue;
    private CustomTextView accountView;
    private CustomTextView transferTypeView;
    private CustomTextView clearButton;
    private CustomTextView applyButton;
    private String[] transferTypes;
    /**
     * The picked account's label. It is shown in accountView by bindAccountField only while
     * selectedAccount is non-null.
     */
    private String accountOption;
    /**
     * A copy of the argument list. After initViews runs, it also holds the "any" placeholder at
     * index 0.
     */
    private ArrayList<AccountResponseData> accounts;
    private String transferTypeValue;
    private AccountResponseData selectedAccount;
    private CustomTextView currencyView;
    private CustomTextView selectedCurrencyView;
    private String[] currencies;
    /**
     * Stays null until a currency is restored or picked; bindCurrency then falls back to the
     * default account's currency.
     */
    private String currency;
    private MainScreen mainScreen;

    public static AccountFilterDialog newInstance(ArrayList<AccountResponseData> accounts) {
        // The list goes into the arguments bundle so that onCreate can read it back under the same
        // key when the framework recreates the dialog.
        final AccountFilterDialog f = new AccountFilterDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("ACCOUNTS_LIST_ARG", accounts);
        f.setArguments(args);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a MainScreen; the cast throws ClassCastException otherwise.
        mainScreen = (MainScreen) getActivity();
        // set initial date
        calendar = Calendar.getInstance();

        // The order of this array matters. Apply sends an entry's index as the transfer-type code,
        // and never sends index 0 ("any").
        transferTypes = new String[3];
        transferTypes[0] = getString(R.string.filter__transfer_type__any);
        transferTypes[1] = getString(R.string.transfer_type__regular_transfer);
        transferTypes[2] = getString(R.string.transfer_type__beneficiary);

        // Keys match those written in onSaveInstanceState. On first creation the fields keep their
        // defaults, 0 or null, which later code reads as "unset".
        if (savedInstanceState != null) {
            minDay=savedInstanceState.getInt("MIN_DATE_DAY_ARG");
            minMonth=savedInstanceState.getInt("MIN_DATE_MONTH_ARG");
            minYear=savedInstanceState.getInt("MIN_DATE_YEAR_ARG");
            maxDay=savedInstanceState.getInt("MAX_DATE_DAY_ARG");
            maxMonth=savedInstanceState.getInt("MAX_DATE_MONTH_ARG");
            maxYear=savedInstanceState.getInt("MAX_DATE_YEAR_ARG");
            minValue=savedInstanceState.getString("MIN_VALUE_ARG");
            maxValue=savedInstanceState.getString("MAX_VALUE_ARG");
            accountOption=savedInstanceState.getString("ACCOUNT_ARG");
            transferTypeValue=savedInstanceState.getString("TRANSFER_TYPE_ARG");
            selectedAccount=savedInstanceState.getParcelable("SELECTED_ACCOUNT_ARG");
            currency=savedInstanceState.getString("SELECTED_CURRENCY_ARG");
        }

        ArrayList<AccountResponseData> accountResponseList = getArguments().getParcelableArrayList("ACCOUNTS_LIST_ARG");

        // Copied so that inserting the "any" entry in initViews does not modify the list object
        // read from the arguments.
        accounts = new ArrayList<>(accountResponseList);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only plain values are saved here. initViews refills the views from them when the dialog
        // is rebuilt.
        savedInstanceState.putInt("MIN_DATE_DAY_ARG",minDay);
        savedInstanceState.putInt("MIN_DATE_MONTH_ARG",minMonth);
        savedInstanceState.putInt("MIN_DATE_YEAR_ARG",minYear);
        savedInstanceState.putInt("MAX_DATE_DAY_ARG",maxDay);
        savedInstanceState.putInt("MAX_DATE_MONTH_ARG",maxMonth);
        savedInstanceState.putInt("MAX_DATE_YEAR_ARG",maxYear);
        savedInstanceState.putString("MIN_VALUE_ARG",minValue);
        savedInstanceState.putString("MAX_VALUE_ARG",maxValue);
        savedInstanceState.putString("ACCOUNT_ARG",accountOption);
        savedInstanceState.putString("TRANSFER_TYPE_ARG",transferTypeValue);
        savedInstanceState.putParcelable("SELECTED_ACCOUNT_ARG", selectedAccount);
        savedInstanceState.putString("SELECTED_CURRENCY_ARG",currency);
    }

    @Override
    protected int getAnimationStyle() {
        return 1;
    }


    @Override
    protected boolean isHeaderVisible() {
        return false;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_filter_options, container, false);
    }

    @Override
    protected void bindViews(ViewGroup view) {
        // initViews uses every field assigned here, so each of these ids must exist in
        // dialog_filter_options.
        minDateView = (CustomTextView) view.findViewById(R.id.min_date_view);
        maxDateView = (CustomTextView) view.findViewById(R.id.filter__max_date_view);
        filterCloseButton = (ImageView) view.findViewById(R.id.filter__close_button);
        minValueView = (CustomEditText) view.findViewById(R.id.filter__min_field);
        maxValueView = (CustomEditText) view.findViewById(R.id.filter__max_field);
        accountView = (CustomTextView) view.findViewById(R.id.filter__account_view);
        transferTypeView = (CustomTextView) view.findViewById(R.id.filter__transfer_type_view1);
        clearButton = (CustomTextView) view.findViewById(R.id.fragment_detail_wire_transfer_button);
        applyButton = (CustomTextView) view.findViewById(R.id.filter__apply_button);
        currencyView = (CustomTextView) view.findViewById(R.id.filter_currency_view);
        selectedCurrencyView = (CustomTextView) view.findViewById(R.id.selected_currency_view);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onOptionSelected(int optionId) {

    }

    @Override
    protected void initViews() {
        // Placeholder for "no account filter". Apply and bindCurrency recognise it by its id of
        // -1.
        final AccountResponseData anyAccount = new AccountResponseData();

        anyAccount.setId(-1L);
        anyAccount.setAccountNumber(getString(R.string.filter__transfer_type__any));
        anyAccount.setDescription(getString(R.string.filter__transfer_type__any));

        // Inserted at position 0, so the positions the account picker returns line up with this
        // list; handleAction relies on that in accounts.get(position).
        accounts.add(0, anyAccount);

        bindAccountField();
        buildCurrencyList();
        bindCurrency();
        // A day of 0 leaves the view empty. For example, after clearFilters all three parts are 0
        // and nothing is shown.
        minDateView.setText(minDay != 0 ? DateFormatUtils.formatDate(minDay, minMonth, minYear) : null);
        maxDateView.setText(maxDay != 0 ? DateFormatUtils.formatDate(maxDay, maxMonth, maxYear) : null);
        minValueView.setText(minValue);
        maxValueView.setText(maxValue);
        accountView.setText(accountOption);
        transferTypeView.setText(transferTypeValue);

        minDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first open fills in today's date from calendar so the picker starts on it.
                // These values stay in the fields even if no date comes back, but the view text
                // only changes when handleAction receives a result.
                if (minDay == 0) {
                    minDay = calendar.get(Calendar.DAY_OF_MONTH);
                    minMonth = calendar.get(Calendar.MONTH);
                    minYear = calendar.get(Calendar.YEAR);
                }
                // The "DATE_KEY_ARG" key sends the picked date to the minimum-date branch of
                // handleAction.
                DatePickerDialogFragment.newInstance("DATE_KEY_ARG",minDay,minMonth,minYear).show(getActivity().getSupportFragmentManager(),TAG);
            }
        });

        maxDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (maxDay == 0) {
                    maxDay = calendar.get(Calendar.DAY_OF_MONTH);
                    maxMonth = calendar.get(Calendar.MONTH);
                    maxYear = calendar.get(Calendar.YEAR);
                }
                DatePickerDialogFragment.newInstance("MAX_DATE_KEY_ARG",maxDay,maxMonth,maxYear).show(getActivity().getSupportFragmentManager(),TAG);
            }
        });

        accountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker receives the list with "any" first, and reports the choice back under
                // "ACCOUNT_ARG".
                AccountPickerDialog.showAccountsWithCallbackKey((BaseScreen) getActivity(), accounts, "ACCOUNT_ARG");
            }
        });

        transferTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked label comes back as text. Apply later maps it back to its index with
                // findTransferTypeIndex.
                OptionPickerDialog.show((BaseScreen) getActivity(), transferTypes, "TRANSFER_TYPE_ARG");
            }
        });

        filterCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFilters();
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the activity does not implement ChallengeListener, nothing is sent and the
                // dialog still closes.
                if (getActivity() instanceof ChallengeListener) {
                    ChallengeListener listener = (ChallengeListener) getActivity();

                    Bundle messageData = new Bundle();

                    // Dates are read back from the view text, which is expected in dd-MM-yy, and
                    // converted to the yyyy-MM-dd'T'HH:mm:ss.SSS'Z' pattern. Empty text leaves
                    // that bound out.
                    if (!minDateView.getText().toString().equals("")) {
                        messageData.putString("DATE_KEY_ARG",DateFormatUtils.formatDate(minDateView.getText().toString(),"dd-MM-yy","yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                    }

                    if (!maxDateView.getText().toString().equals("")) {
                        messageData.putString("MAX_DATE_KEY_ARG",DateFormatUtils.formatDate(maxDateView.getText().toString(),"dd-MM-yy","yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                    }

                    if (!minValueView.getText().toString().equals("")) {
                        // The amount is sent as the string form of AmountFormatter.parseCents
                        // applied to the text shown in the field.
                        messageData.putString("MIN_VALUE_ARG",AmountFormatter.parseCents(minValueView.getText().toString()).toString());
                    }

                    if (!maxValueView.getText().toString().equals("")) {
                        messageData.putString("MAX_VALUE_ARG",AmountFormatter.parseCents(maxValueView.getText().toString()).toString());
                    }
                    // Both no selection and the id -1 placeholder send no account key.
                    if (selectedAccount != null) {
                        if (selectedAccount.getId() != -1) {
                            messageData.putString("ACCOUNT_ARG", String.valueOf(selectedAccount.getId()));
                        }
                    }
                    if (!transferTypeView.getText().toString().equals("")) {
                        int index = findTransferTypeIndex(transferTypeView.getText().toString());

                        // Index 0 means "any", and it is also what findTransferTypeIndex returns
                        // when no label matches, so both send nothing. For example, the
                        // beneficiary label gives index 2, which is sent as "2".
                        if (index > 0) {
                            messageData.putString("TRANSFER_TYPE_ARG",String.valueOf(index));
                        }
                    }
                    // Unlike the other filters, currency is sent even when it was never changed.
                    messageData.putString("SELECTED_CURRENCY_ARG", currency);
                    listener.handleAction("FILTER_DIALOG_ARG",messageData);
                }
                dismiss();
            }
        });
        
        // Added after setText has restored the amounts, so the restored text does not pass through
        // these formatters.
        maxValueView.addTextChangedListener(AmountFormatter.createAmountFormatter(maxValueView));
        minValueView.addTextChangedListener(AmountFormatter.createAmountFormatter(minValueView));

        currencyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OptionPickerDialog.show(mainScreen, currencies, "SELECTED_CURRENCY_ARG");
            }
        });
    }

    /**
     * Collects the distinct currencies in the order they first appear. It starts at 1 to skip the
     * placeholder, whose currency is never set. For example, accounts [any, EUR, USD, EUR] give
     * [EUR, USD].
     */
    private void buildCurrencyList() {
        ArrayList<String> validCurrencies = new ArrayList<>();
        for (int i=1;i<accounts.size();i++) {
            if (!validCurrencies.contains(accounts.get(i).getCurrency())) {
                validCurrencies.add(accounts.get(i).getCurrency());
            }
        }

        currencies = new String[validCurrencies.size()];
        validCurrencies.toArray(currencies);
    }

    /**
     * Shows the current currency and sets whether it can be changed. With no account or the "any"
     * entry, the currency picker is enabled and uses the primary colour. With a real account, it
     * is disabled and greyed, so the currency stays the one handleAction copied from that account.
     */
    private void bindCurrency() {
        if (currency == null) {
            // Only reached when nothing was restored or picked. Note that clearFilters does not
            // reset currency, so after a clear the previous choice stays.
            currency = mainScreen.findDefaultAccount(accounts).getCurrency();
        }

        currencyView.setText(currency);
        selectedCurrencyView.setText(currency);

        if (selectedAccount == null) {
            currencyView.setTextColor(getResources().getColor(R.color.primary_text__color));
            currencyView.setEnabled(true);
        } else {
            if (selectedAccount.getId() == -1) {
                currencyView.setTextColor(getResources().getColor(R.color.primary_text__color));
                currencyView.setEnabled(true);
            } else {
                currencyView.setTextColor(getResources().getColor(R.color.optionpickerdialog__text__color));
                currencyView.setEnabled(false);
            }
        }
    }

    /**
     * Compares the displayed label with each entry of transferTypes and returns the first matching
     * index. If nothing matches it returns 0, which the caller treats the same as "any".
     */
    private int findTransferTypeIndex(String typeName) {
        int index = 0;
        for (int i=0;i<transferTypes.length;i++) {
            if (typeName.equals(transferTypes[i])) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Resets every filter except currency. Because selectedAccount is now null, the final
     * bindCurrency re-enables the currency picker.
     */
    private void clearFilters() {
        maxYear=0;
        minYear=0;
        maxMonth=0;
        minMonth=0;
        maxDay=0;
        minDay=0;
        transferTypeValue=null;
        accountOption=null;
        maxValue=null;
        minValue=null;
        selectedAccount=null;
        minDateView.setText(null);
        maxDateView.setText(null);
        accountView.setText(null);
        transferTypeView.setText(null);
        minValueView.setText(null);
        maxValueView.setText(null);
        bindCurrency();
    }

    @Override
    public void handleAction(final String actionType, final Bundle messageData) {
        // Each branch key matches a callback key given to a picker in initViews. Any other key is
        // left to the superclass.
        super.handleAction(actionType, messageData);
        if (actionType.equals("DATE_KEY_ARG")) {
            // The day, month and year are stored before the text is formatted, so that a later
            // save, or reopening the picker, uses the chosen date.
            minDay = messageData.getInt("DAY_ARG");
            minMonth = messageData.getInt("MONTH_ARG");
            minYear = messageData.getInt("YEAR_ARG");
            minDateView.setText(DateFormatUtils.formatDate(minDay, minMonth, minYear));
        } else if (actionType.equals("MAX_DATE_KEY_ARG")) {
            maxDay = messageData.getInt("DAY_ARG");
            maxMonth = messageData.getInt("MONTH_ARG");
            maxYear = messageData.getInt("YEAR_ARG");
            maxDateView.setText(DateFormatUtils.formatDate(maxDay, maxMonth, maxYear));
        } else if (actionType.equals("ACCOUNT_ARG")) {
            accountOption = messageData.getString("SELECTED_OPTION");
            int position = messageData.getInt("SELECTED_POSITION");
            // The position indexes the extended list, so position 0 selects the id -1 placeholder.
            selectedAccount = accounts.get(position);
            // Called after selectedAccount is set, so that the label is shown rather than cleared.
            bindAccountField();
            // The currency follows the chosen account. bindCurrency then locks the picker unless
            // the id -1 entry was chosen.
            currency = selectedAccount.getCurrency();
            bindCurrency();
        } else if (actionType.equals("TRANSFER_TYPE_ARG")) {
            transferTypeValue = messageData.getString("SELECTED_OPTION");
            transferTypeView.setText(transferTypeValue);
        } else if (actionType.equals("SELECTED_CURRENCY_ARG")) {
            currency = messageData.getString("SELECTED_OPTION");
            bindCurrency();
        }
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    /**
     * Shows the stored label only once an account has been picked. Otherwise the field is empty.
     */
    private void bindAccountField() {
        if (selectedAccount != null) {
            accountView.setText(accountOption);
        } else {
            accountView.setText("");
        }
    }
}
