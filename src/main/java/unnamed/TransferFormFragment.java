/*
 * Runs one step of a multi-step transfer form: picking the account, owner, beneficiary or IBAN,
 * amount, description, start date, periodicity, regularity and how a recurring transfer ends.
 * Choices live in integer state codes and string fields. navigateWithSelection copies them and the
 * current view texts into a Bundle under fixed keys and hands it to the list fragment as step 1
 * data; restoreState reads the same keys back. Picker dialogs return their results through
 * handleAction, which updates fields and views by action key. initViews needs bindViews to have
 * run first, and onCreate to have built the option arrays.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daimajia.swipe.SwipeLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import pt.inm.bancomais.entities.http.accounts.AccountResponseDataSelectable;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.beneficiary.BeneficiaryResponseData;

/**
 * The setOwnerState, setPeriodicity and setEndOperation setters drive view visibility, so a state
 * field should be changed through its setter rather than written directly while views are bound.
 */
public class TransferFormFragment extends AccountListBaseFragment {

    private static final String TAG = TransferFormFragment.class.getSimpleName();
    private MainScreen mainScreen;

    private CustomEditText nibIbanInput;
    private CustomEditText amountInput;
    private CustomEditText descriptionInput;
    private CustomEditText numberTimesInput;
    private CustomEditText beneficiaryNameInput;

    private SwipeLayout swipeLayout;

    private ImageView clearBeneficiaryButton;
    private ImageView editBeneficiaryButton;

    private RoundedImageView beneficiaryImage;

    private LinearLayout beneficiarySection;
    private LinearLayout beneficiaryOptionsContainer;
    private LinearLayout beneficiaryContainer;
    private LinearLayout regularityContainer;
    private LinearLayout endDateContainer;
    private LinearLayout tempStatusContainer;
    private LinearLayout beneficiaryInfoContainer;

    private LinearLayout beneficiaryHint;

    private CustomTextView ownerSelfButton;
    private CustomTextView ownerOtherButton;
    private CustomTextView ownerLabel;
    private CustomTextView periodicityText;
    private CustomTextView dateText;
    private CustomTextView endDateText;
    private CustomTextView nextButton;
    private CustomTextView regularityText;
    private CustomTextView endOptionText;

    private CustomTextView accountNumberText;
    private CustomTextView accountDescriptionText;
    private CustomTextView beneficiaryNameText;
    private CustomTextView currencyText;
    private CustomTextView transferTypeText;
    private CustomTextView tempActiveButton;

    private CustomTextView submitButton;

    private ArrayList<AccountResponseData> accounts;

    /**
     * -1 means unset; setOwnerState turns it into 0. Value 0 shows the beneficiary options and
     * makes the beneficiary name part of the saved step data; value 1 shows the account picker
     * section instead.
     */
    private int ownerState = -1;
    /**
     * -1 means unset and becomes 2, a one-time transfer; 3 is a regular transfer whose regularity
     * block is visible.
     */
    private int periodicityState = -1;
    private int regularityState = -1;
    /**
     * -1 means unset and becomes 6. Value 4 shows the end-date button, 5 shows the end-date
     * container, and 6 hides both.
     */
    private int endOperationState = -1;
    /**
     * 0 shows the beneficiary container with the internal label; 1 hides it and shows the external
     * label.
     */
    private int transferTypeState = 0;

    private String amount;
    private String description;
    private String date;
    private String numberTimes;
    private String nibIban;
    private String regularity;
    private String endOptions;
    private String endDate;
    private String beneficiaryName;

    private CalendarDate calendarHelper;

    /**
     * A day of 0 marks the start date as unset, and initViews then fills all three parts with
     * today's date.
     */
    private int minDay;
    private int minMonth;
    private int minYear;

    /**
     * Uses the same zero-day convention as the start date, but the default comes from
     * setDefaultEndDate.
     */
    private int minEndDay;
    private int minEndMonth;
    private int minEndYear;

    private String[] regularityOptions;
    private String[] endOptionChoices;
    private String[] transferTypeOptions;

    private BeneficiaryResponseData beneficiary;
    private AccountResponseData account;
    private AccountResponseData accountItem;
    private boolean tempActive;
    /**
     * Holds the chosen regularity index plus one, so the first option gives 1, which is also the
     * starting value.
     */
    private int periodId = 1;

    private String transferType;

    /**
     * The arguments bundle is read in onCreate through restoreState, so it should use the keys
     * that navigateWithSelection writes.
     */
    public static TransferFormFragment newInstance(Bundle args) {

        TransferFormFragment f = new TransferFormFragment();
        f.setArguments(args);

        return f;
    }

    /**
     * Called by the next button only after validateForm passes. It snapshots the form into a fresh
     * bundle as step data, then advances the list fragment one step.
     */
    @Override
    protected void hideLoading() {
        Bundle args = new Bundle();
        navigateWithSelection(args);
        getListFragment().nextStep();
    }

    /**
     * Moves the list fragment back one step. shouldRetain calls this too.
     */
    @Override
    protected void onListReady() {
        getListFragment().previousStep();
    }

    /**
     * Reads the current text of each input and label into its field and writes everything,
     * including the picked start and end dates as separate ints, under the keys that restoreState
     * reads. onSaveInstanceState, onPause and hideLoading all use it, so every view it reads must
     * already be bound.
     */
    @Override
    protected void navigateWithSelection(Bundle args) {
        args.putParcelable("ACCOUNT_ENTITY_ARG", account);
        args.putString("TRANSFER_TYPE_ARG", transferType);
        args.putInt("TRANSFER_TYPE_STATE_ARG", transferTypeState);
        args.putInt("OWNER_STATE_ARG", ownerState);
        args.putInt("TRANSFER_PERIODICITY_STATE_ARG", periodicityState);

        args.putInt("REGULARITY_STATE_ARG", regularityState);
        args.putInt("PERIOD_ID_ARG", periodId);

        // Each text read also overwrites the matching field, so the fields stay in step with what
        // was last saved.
        nibIban = nibIbanInput.getText().toString();
        args.putString("NIB_IBAN_ARG", nibIban);

        amount = amountInput.getText().toString();
        args.putString("AMOUNT_ARG", amount);

        description = descriptionInput.getText().toString();
        args.putString("DESCRIPTION_ARG", description);

        date = dateText.getText().toString();
        args.putString("DATE_ARG", date);

        endDate = endDateText.getText().toString();
        args.putString("END_DATE_ARG", endDate);

        regularity = regularityText.getText().toString();
        args.putString("REGULARITY_ARG", regularity);

        endOptions = endOptionText.getText().toString();
        args.putString("END_OPTIONS_ARG", endOptions);

        args.putInt("TRANSFER_OPERATION_END_STATE_ARG", endOperationState);

        numberTimes = numberTimesInput.getText().toString();
        args.putString("NUMBER_TIMES_ARG", numberTimes);

        args.putInt("MIN_DATE_DAY_ARG", minDay);
        args.putInt("MIN_DATE_MONTH_ARG", minMonth);
        args.putInt("MIN_DATE_YEAR_ARG", minYear);

        args.putInt("MIN_END_DATE_DAY_ARG", minEndDay);
        args.putInt("MIN_END_DATE_MONTH_ARG", minEndMonth);
        args.putInt("MIN_END_DATE_YEAR_ARG", minEndYear);

        args.putParcelable("BENEFICIARY_ITEM_ARG", beneficiary);

        args.putBoolean("TEMP_ACTIVE_STATUS", tempActive);

        // The typed beneficiary name is stored only for owner state 0. For owner state 1 the key
        // is left out, and restoreState reads null.
        if (ownerState == 0) {
            beneficiaryName = beneficiaryNameInput.getText().toString();
            args.putString("BENEFICIARY_NAME_ARG", beneficiaryName);
        }

        // Every save replaces the data held for step 1 in the list fragment.
        getListFragment().setStepData(1, args);
    }

    /**
     * Copies each key into its field without touching views; initViews applies them later.
     * Bundle.getInt returns 0 for a missing key, so states read from a bundle without them arrive
     * as 0 instead of the unset value -1.
     */
    @Override
    protected void restoreState(Bundle args) {

        account = args.getParcelable("ACCOUNT_ENTITY_ARG");
        transferType = args.getString("TRANSFER_TYPE_ARG");
        transferTypeState = args.getInt("TRANSFER_TYPE_STATE_ARG");
        ownerState = args.getInt("OWNER_STATE_ARG");
        periodicityState = args.getInt("TRANSFER_PERIODICITY_STATE_ARG");
        regularityState = args.getInt("REGULARITY_STATE_ARG");

        amount = args.getString("AMOUNT_ARG");
        description = args.getString("DESCRIPTION_ARG");
        date = args.getString("DATE_ARG");
        numberTimes = args.getString("NUMBER_TIMES_ARG");
        nibIban = args.getString("NIB_IBAN_ARG");
        regularity = args.getString("REGULARITY_ARG");

        minDay = args.getInt("MIN_DATE_DAY_ARG");
        minMonth = args.getInt("MIN_DATE_MONTH_ARG");
        minYear = args.getInt("MIN_DATE_YEAR_ARG");

        minEndDay = args.getInt("MIN_END_DATE_DAY_ARG");
        minEndMonth = args.getInt("MIN_END_DATE_MONTH_ARG");
        minEndYear = args.getInt("MIN_END_DATE_YEAR_ARG");

        endOptions = args.getString("END_OPTIONS_ARG");
        endOperationState = args.getInt("TRANSFER_OPERATION_END_STATE_ARG");
        endDate = args.getString("END_DATE_ARG");

        beneficiary = args.getParcelable("BENEFICIARY_ITEM_ARG");
        tempActive = args.getBoolean("TEMP_ACTIVE_STATUS");

        periodId = args.getInt("PERIOD_ID_ARG");

        beneficiaryName = args.getString("BENEFICIARY_NAME_ARG");

    }

    @Override
    public void startRequest() {

    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public void onRetryClicked() {

    }

    /**
     * Saved instance state takes priority over the fragment arguments. With neither, all fields
     * keep their declared defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainScreen = (MainScreen) getActivity();
        if (savedInstanceState != null) {
            onMessage("Restore from SavedInstance");
            restoreState(savedInstanceState);
        } else if (getArguments() != null) {
            onMessage("Restore from getArguments");
            restoreState(getArguments());
        } else {
            onMessage("ALL NULL");
        }

        // Captured once, so setDefaultDate keeps using the creation time even when it runs later.
        calendarHelper = CalendarDate.now();

        // These arrays must exist before initViews, which indexes regularityOptions and
        // endOptionChoices.
        initRegularityOptions();
        initEndOptions();
        initTransferTypeOptions();

        // This same list fills the account picker and is indexed by the position that picker
        // returns in handleAction.
        accounts = getListFragment().getFilteredList();
    }

    /**
     * Reuses navigateWithSelection so the saved bundle has exactly the keys restoreState expects;
     * it also pushes the same data to the list fragment as step data.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        navigateWithSelection(outState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.transfer_form_scheduled, container, false);
    }

    /**
     * Only looks up views. All state is applied afterwards in initViews.
     */
    @Override
    protected void bindViews(ViewGroup root) {

        transferTypeText = (CustomTextView) root.findViewById(R.id.transfer_type_btn);

        ownerSelfButton = (CustomTextView) root.findViewById(R.id.select_owner_self_btn);
        ownerOtherButton = (CustomTextView) root.findViewById(R.id.select_owner_other_btn);

        periodicityText = (CustomTextView) root.findViewById(R.id.period_btn);

        beneficiarySection = (LinearLayout) root.findViewById(R.id.beneficiary_btn);
        beneficiaryOptionsContainer = (LinearLayout) root.findViewById(R.id.beneficiary_options_container);

        ownerLabel = (CustomTextView) root.findViewById(R.id.beneficiary_label);

        regularityContainer = (LinearLayout) root.findViewById(R.id.regularity_subscription_block);

        submitButton = (CustomTextView) root.findViewById(R.id.submit_btn);

        nextButton = (CustomTextView) root.findViewById(R.id.next_btn);

        nibIbanInput = (CustomEditText) root.findViewById(R.id.nib_iban_input);

        amountInput = (CustomEditText) root.findViewById(R.id.amount_input);

        accountDescriptionText = (CustomTextView) root.findViewById(R.id.account_description);

        accountNumberText = (CustomTextView) root.findViewById(R.id.account_number);

        descriptionInput = (CustomEditText) root.findViewById(R.id.description_input);

        periodicityText = (CustomTextView) root.findViewById(R.id.period_btn);
        dateText = (CustomTextView) root.findViewById(R.id.date_btn);

        regularityText = (CustomTextView) root.findViewById(R.id.regularity_text);
        numberTimesInput = (CustomEditText) root.findViewById(R.id.number_times_input);

        beneficiaryContainer = (LinearLayout) root.findViewById(R.id.beneficiary_container);

        endDateText = (CustomTextView) root.findViewById(R.id.end_date_btn);
        endOptionText = (CustomTextView) root.findViewById(R.id.end_option_btn);
        endDateContainer = (LinearLayout) root.findViewById(R.id.end_date_container);

        clearBeneficiaryButton = (ImageView) root.findViewById(R.id.edit_clear_beneficiary);
        beneficiaryInfoContainer = (LinearLayout) root.findViewById(R.id.beneficiary_info_container);
        beneficiaryImage = (RoundedImageView) root.findViewById(R.id.beneficiary_image);
        beneficiaryNameText = (CustomTextView) root.findViewById(R.id.beneficiary_name);

        editBeneficiaryButton = (ImageView) root.findViewById(R.id.edit_manual_beneficiary);

        swipeLayout = (SwipeLayout) root.findViewById(R.id.swipe_layout);

        tempActiveButton = (CustomTextView) root.findViewById(R.id.temp_active_entry);

        currencyText = (CustomTextView) root.findViewById(R.id.currency);

        tempStatusContainer = (LinearLayout) root.findViewById(R.id.temp_active_container);

        beneficiaryHint = (LinearLayout) root.findViewById(R.id.beneficiary_entry_hint);

        beneficiaryNameInput = (CustomEditText) root.findViewById(R.id.beneficiary_name_input);

    }

    /**
     * Order matters here. The account is resolved before fillAccountInfo, dates are defaulted
     * before they are formatted, and the owner, periodicity and end setters run before the
     * restored repeat count is written back.
     */
    @Override
    protected void initViews() {

        tempActiveButton.setVisibility(View.GONE);

        nextButton.setText(getString(R.string.select_account));

        tempStatusContainer.setVisibility(View.GONE);

        // Null means neither restored state nor an earlier pick supplied an account, so the
        // default is chosen from the filtered list.
        if (account == null) {
            account = mainScreen.findDefaultAccount(accounts);
        }

        // Reads the selected list item from the list fragment's validation state and unwraps it;
        // the currency label below comes from this item.
        accountItem = ((AccountResponseDataSelectable) getListFragment().getValidationState().getParcelable("ACCOUNT_list_ITEM_ARG")).getAccountResponseData();

        fillAccountInfo();

        setTransferType(transferTypeState);

        nibIbanInput.setText(nibIban);

        amountInput.setText(amount);

        descriptionInput.setText(description);

        beneficiaryNameInput.setText(beneficiaryName);

        // Example: a fresh screen restored from arguments that lack the date keys has minDay 0, so
        // the start date becomes today before it is formatted.
        if (minDay == 0) {
            setDefaultDate();
        }

        date = DateFormatUtils.formatDate(minDay, minMonth, minYear);
        dateText.setText(date);

        // The default end date comes from CalendarDate.now().plus(1), not from calendarHelper.
        if (minEndDay == 0) {
            setDefaultEndDate();
        }

        endDate = DateFormatUtils.formatDate(minEndDay, minEndMonth, minEndYear);
        endDateText.setText(endDate);

        // A null regularity, as on a fresh screen, shows the first option, which is the daily
        // text.
        regularityText.setText((regularity == null)? regularityOptions[0] : regularity);

        // With all states at -1 on a fresh screen, owner becomes 0, periodicity becomes 2, and
        // that step already calls setEndOperation(6) before the explicit call below applies it
        // again.
        setOwnerState(ownerState);

        setPeriodicity(periodicityState);

        setEndOperation(endOperationState);

        // Written after the setters because each setEndOperation call sets the count to "1".
        if (numberTimes != null) {
            numberTimesInput.setText(numberTimes);
        }

        ownerSelfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setOwnerState(0);
            }
        });

        ownerOtherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOwnerState(1);
            }
        });

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens at the current start date; the picked date comes back through handleAction
                // under "DATE_KEY_ARG".
                DatePickerDialogFragment.newInstance("DATE_KEY_ARG", minDay, minMonth, minYear).show(getActivity().getSupportFragmentManager(), TAG);

            }
        });

        beneficiarySection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chosen position comes back through handleAction under
                // AccountPickerDialog.DEFAULT_CALLBACK_KEY.
                AccountPickerDialog.showAccounts((BaseScreen) getActivity(), accounts);

            }
        });

        regularityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // handleAction's "REGULARITY_ARG" branch reads the selected index and sets both
                // periodicity and periodId from it.
                OptionPickerDialog.show((BaseScreen) getActivity(), regularityOptions, "REGULARITY_ARG");

            }
        });

        endOptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // handleAction maps the chosen text back to an end operation code by comparing it
                // with endOptionChoices.
                OptionPickerDialog.show((BaseScreen) getActivity(), endOptionChoices, "END_OPTIONS_ARG");

            }
        });

        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens at the current end date; the picked date returns under "END_DATE_KEY_ARG".
                DatePickerDialogFragment.newInstance("END_DATE_KEY_ARG", minEndDay, minEndMonth, minEndYear).show(getActivity().getSupportFragmentManager(), TAG);

            }
        });

        currencyText.setText(accountItem.getCurrency());

        clearBeneficiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // handleAction's "FROM_BENEFICIARY_KEY" branch is the path that stores a chosen
                // beneficiary and shows it.
                mainScreen.showPopUpDialog(BeneficiaryListFragment2.newInstance());

            }
        });

        editBeneficiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the swipe row before switching to manual entry, which also turns swiping
                // off.
                swipeLayout.close();

                enableManualEntry();

            }
        });

        transferTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The selected text and position come back under "TRANSFER_TYPE_ARG".
                OptionPickerDialog.show(mainScreen, transferTypeOptions, "TRANSFER_TYPE_ARG");

            }
        });

        // Added after the restored amount is set, so only later edits pass through the formatter.
        amountInput.addTextChangedListener(AmountFormatter.createAmountFormatter(amountInput));

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On failure validateForm has already shown the error, and the step does not
                // advance.
                if (validateForm())
                    hideLoading();

            }
        });

        tempActiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each tap flips tempActive and swaps the button's style to match. The button
                // itself was hidden at the start of initViews.
                if (tempActive) {
                    hideTempActive();
                    tempActive = false;
                }
                else {
                    showTempActive();
                    tempActive = true;
                }

            }
        });

    }

    /**
     * Needs a non-null account; initViews resolves one before its first call.
     */
    private void fillAccountInfo() {
        accountDescriptionText.setText(account.getDescription());
        accountNumberText.setText(account.getAccountNumber());
    }

    private void initTransferTypeOptions() {

        transferTypeOptions = new String[]{getString(R.string.text_transfer_internal), getString(R.string.text_transfer_external)};

    }

    /**
     * Any value other than 1 is handled as internal and shows the beneficiary container.
     */
    private void setTransferType(int pos) {
        transferTypeState = pos;

        if (transferTypeState == 1) {
            beneficiaryContainer.setVisibility(View.GONE);
            transferTypeText.setText(getString(R.string.text_transfer_external));
        } else {
            beneficiaryContainer.setVisibility(View.VISIBLE);
            transferTypeText.setText(getString(R.string.text_transfer_internal));
        }
    }

    /**
     * Every call moves the list fragment back a step before reporting that the fragment should be
     * retained.
     */
    @Override
    public boolean shouldRetain() {
        onListReady();
        return true;
    }

    private void showTempActive() {
        tempActiveButton.setBackgroundResource(R.drawable.frame_temp_active);
        tempActiveButton.setText(getString(R.string.text_remove_temp_active));
        tempActiveButton.setTextColor(getResources().getColorStateList(R.color.color_button_temp_remove));
    }

    private void hideTempActive() {
        tempActiveButton.setBackgroundResource(R.drawable.frame_button_temp_active);
        tempActiveButton.setText(getString(R.string.text_button_temp_active));
        tempActiveButton.setTextColor(getResources().getColorStateList(R.color.color_temp_active_states));
    }

    /**
     * Only position 1 triggers navigation back; other positions are ignored.
     */
    @Override
    public void onSelectionChanged(int pos) {
        switch (pos) {
            case 1:
                mainScreen.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Drops any selected beneficiary and clears the typed name, then shows the IBAN input and
     * hint. The options container is animated between its extended and regular heights, the
     * reverse of loadBeneficiary setting the extended height directly.
     */
    private void enableManualEntry() {
        beneficiaryInfoContainer.setVisibility(View.GONE);
        nibIbanInput.setVisibility(View.VISIBLE);
        clearBeneficiaryButton.setVisibility(View.VISIBLE);

        beneficiaryHint.setVisibility(View.VISIBLE);
        swipeLayout.setSwipeEnabled(false);

        beneficiary = null;

        beneficiaryNameInput.setText("");

        ViewResizer.animateHeight(beneficiaryOptionsContainer, 300, (int) getResources().getDimension(R.dimen.height_beneficiary_options_container_extended), (int) getResources().getDimension(R.dimen.height_beneficiary_options_container), null);
    }

    /**
     * Order matters: handleAction uses the index for periodId and treats index 0 as a one-time
     * transfer.
     */
    private void initRegularityOptions() {
        regularityOptions = new String[]{
                getString(R.string.dialog_text_daily_regularity),
                getString(R.string.dialog_text_weekly_regularity),
                getString(R.string.dialog_text_monthly_regularity),
                getString(R.string.dialog_text_quarterly_regularity),
                getString(R.string.dialog_text_biyearly_regularity)
        };


    }

    /**
     * Value -1 becomes 0. Values other than 0 and 1 are stored but leave the views unchanged.
     */
    private void setOwnerState(int pos) {

        if (pos == -1) {
            pos = 0;
        }

        ownerState = pos;

        switch (pos) {

            case 0:
                ownerSelfButton.setSelected(true);
                ownerOtherButton.setSelected(false);
                ownerLabel.setText(getString(R.string.text_origin_account));

                beneficiarySection.setVisibility(View.GONE);
                beneficiaryOptionsContainer.setVisibility(View.VISIBLE);
                // Shows the stored beneficiary, or the entry hint when none is stored.
                loadBeneficiary();


                break;
            case 1:
                ownerSelfButton.setSelected(false);
                ownerOtherButton.setSelected(true);
                ownerLabel.setText(getString(R.string.text_account));

                beneficiarySection.setVisibility(View.VISIBLE);
                beneficiaryOptionsContainer.setVisibility(View.GONE);
                beneficiaryHint.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }

    /**
     * handleAction maps index 0 to end code 6, index 1 to 4 and index 2 to 5, so reordering these
     * entries changes that mapping.
     */
    private void initEndOptions() {

        endOptionChoices = new String[]{
                getString(R.string.text_operation_initialization),
                getString(R.string.text_date_end),
                getString(R.string.text_integer_end)
        };

    }

    /**
     * Value -1 becomes 2. A one-time transfer hides the regularity block and forces end operation
     * 6, while 3 shows the block and leaves the end operation as it is.
     */
    private void setPeriodicity(int pos) {

        if (pos == -1) {
            pos = 2;
        }

        periodicityState = pos;

        switch (pos) {
            case 2:
                periodicityText.setText(getString(R.string.period_one_time));

                regularityContainer.setVisibility(View.GONE);
                setEndOperation(6);

                break;
            case 3:
                periodicityText.setText(getString(R.string.period_regularity));
                regularityContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Value -1 becomes 6. Codes 5 and 6 reset the end date to its default, but 4 keeps a date
     * already picked. Other codes only store the state before the count reset below.
     */
    private void setEndOperation(int pos) {

        if (pos == -1) {
            pos = 6;
        }

        endOperationState = pos;

        switch (pos) {
            case 4:
                endDateContainer.setVisibility(View.GONE);
                endDateText.setVisibility(View.VISIBLE);
                endOptionText.setText(endOptionChoices[1]);

                break;
            case 5:
                endDateContainer.setVisibility(View.VISIBLE);
                endDateText.setVisibility(View.GONE);
                endOptionText.setText(endOptionChoices[2]);

                setDefaultEndDate();

                break;
            case 6:
                endDateText.setVisibility(View.GONE);
                endDateContainer.setVisibility(View.GONE);
                endOptionText.setText(endOptionChoices[0]);

                setDefaultEndDate();

                break;
            default:
                break;

        }

        // Every call resets the repeat count to "1", including the calls made from initViews and
        // setPeriodicity. initViews puts a restored count back afterwards; otherwise a count typed
        // earlier is replaced whenever the end operation is applied again.
        numberTimesInput.setText("1");
    }

    /**
     * Each picker result is routed by its action key. An unknown key is left to the superclass
     * call alone.
     */
    @Override
    public void handleAction(String action, Bundle args) {
        super.handleAction(action, args);
        if (action.equals("DATE_KEY_ARG")) {
            minDay = args.getInt("DAY_ARG");
            minMonth = args.getInt("MONTH_ARG");
            minYear = args.getInt("YEAR_ARG");
            dateText.setText(DateFormatUtils.formatDate(minDay, minMonth, minYear));
        }
        else if (action.equals(AccountPickerDialog.DEFAULT_CALLBACK_KEY)) {
            // The position indexes the same accounts list that was handed to the picker in
            // initViews.
            int position = args.getInt("SELECTED_POSITION");

            account = accounts.get(position);

            fillAccountInfo();

        }
        else if (action.equals("REGULARITY_ARG")) {
            int pos = args.getInt("SELECTED_POS");
            onMessage("Selected pos:" + pos);

            // The index must lie within regularityOptions; a value outside it throws.
            regularity = regularityOptions[pos];
            regularityText.setText(regularity);

            // Example: picking the second option, weekly, gives pos 1, so periodId becomes 2 and
            // periodicity becomes 3.
            periodId = pos + 1;

            // The first option switches to periodicity 2, which hides the regularity block and
            // resets the end operation.
            if (pos == 0) {
                setPeriodicity(2);
            } else {
                setPeriodicity(3);
            }
        }
        else if (action.equals("END_OPTIONS_ARG")) {
            // A text matching no choice updates the label but leaves endOperationState unchanged.
            endOptions = args.getString("SELECTED_OPTION");
            endOptionText.setText(endOptions);

            if (endOptions.equals(endOptionChoices[0])) {
                setEndOperation(6);
            }
            else if (endOptions.equals(endOptionChoices[1])) {
                setEndOperation(4);
            }
            else if (endOptions.equals(endOptionChoices[2])) {
                setEndOperation(5);
            }
        }
        else if (action.equals("END_DATE_KEY_ARG")) {
            minEndDay = args.getInt("DAY_ARG");
            minEndMonth = args.getInt("MONTH_ARG");
            minEndYear = args.getInt("YEAR_ARG");
            endDateText.setText(DateFormatUtils.formatDate(minEndDay, minEndMonth, minEndYear));
        }
        else if (action.equals("TRANSFER_TYPE_ARG")) {
            // The label set here is then replaced by setTransferType, which writes its own
            // resource text for the position.
            transferType = args.getString("SELECTED_OPTION");
            transferTypeText.setText(transferType);
            setTransferType(args.getInt("SELECTED_POS"));
        }
        else if (action.equals("FROM_BENEFICIARY_KEY")) {
            // A null parcelable here makes loadBeneficiary show the entry hint and disable
            // swiping.
            beneficiary = args.getParcelable("BENEFICIARY_INFO_KEY");
            loadBeneficiary();
        }
    }

    /**
     * With a beneficiary, the manual IBAN input is hidden and cleared, so the saved IBAN is empty
     * and validateForm accepts the beneficiary in its place.
     */
    private void loadBeneficiary() {
        onMessage("Try Load Beneficiary");
        if (beneficiary != null) {
            beneficiaryHint.setVisibility(View.GONE);
            beneficiaryInfoContainer.setVisibility(View.VISIBLE);
            nibIbanInput.setVisibility(View.GONE);
            nibIbanInput.setText("");
            clearBeneficiaryButton.setVisibility(View.GONE);

            swipeLayout.setSwipeEnabled(true);

            beneficiaryOptionsContainer.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height_beneficiary_options_container_extended);

            beneficiaryNameText.setText(beneficiary.getName());
            if (beneficiary.getImageURL() != null) {
                onMessage("url not null");

                // The image URL gets a token appended before loading, and a loaded image gets a
                // 1.5dp border.
                ImageLoader.getInstance().displayImage(UrlParams.appendToken(mainScreen, beneficiary.getImageURL()), beneficiaryImage);

                beneficiaryImage.setBorderWidth((float) ScreenUtils.dpToPx(mainScreen, 1.5f));
            }
            else {
                onMessage("url null");
                beneficiaryImage.setBorderWidth(0.0f);
                beneficiaryImage.setImageResource(R.drawable.ic_beneficiary_image_placeholder);
            }
        }
        else {
            swipeLayout.setSwipeEnabled(false);
            beneficiaryHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Snapshots the form into step data whenever the fragment pauses, using a throwaway bundle.
     */
    @Override
    public void onPause() {
        super.onPause();
        navigateWithSelection(new Bundle());
    }

    /**
     * Uses the calendar captured in onCreate rather than reading the current time again.
     */
    private void setDefaultDate() {
        minDay = calendarHelper.getDay();
        minMonth = calendarHelper.getMonth();
        minYear = calendarHelper.getYear();
    }

    /**
     * Called from initViews when the end day is 0 and by setEndOperation for codes 5 and 6,
     * overwriting any picked end date.
     */
    private void setDefaultEndDate() {
        CalendarDate endDate = CalendarDate.now().plus(1);
        minEndDay = endDate.getDay();
        minEndMonth = endDate.getMonth();
        minEndYear = endDate.getYear();
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    /**
     * Checks every rule before reporting, and shows a single error message for any failure.
     * Example: owner state 0 with no beneficiary and an empty IBAN fails, even when the amount is
     * filled.
     */
    private boolean validateForm() {

        boolean isValid = true;

        if (amountInput.getText().toString().equals(""))
            isValid = false;

        if (ownerState == 0) {
            if (beneficiary == null && nibIbanInput.getText().toString().equals(""))
                isValid = false;
        }

        // The repeat count is required only for a regular transfer that ends after a number of
        // times.
        if (periodicityState == 3 && endOperationState == 5 && numberTimesInput.getText().toString().equals(""))
            isValid = false;

        if (!isValid)
            mainScreen.showErrorMessage(getString(R.string.error_invalid_form));

        return isValid;
    }

}
