/*
 * Shows an editable form for one recurring transfer schedule and sends the result as an update, a
 * status change or a cancellation. onCreate reads the schedule, the edit flag and an optional
 * account list from the arguments, plus any saved form values. initViews either fills the form at
 * once or first fetches the account list and fills it in the callback. Picker dialogs, the
 * beneficiary list and the challenge screen report back through handleAction by string key. Saving
 * builds a request from the form and sends it with no challenge answer; a challenge in the reply
 * is routed to ChallengeLauncher, and the answer comes back through handleAction, which rebuilds
 * the request and sends it again. Several int codes are shared across methods: status 1, 3 and 4,
 * end operations 4, 5 and 6, and owner types 0 and 1.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.http.schedule.ScheduleEntity;
import pt.inm.bancomais.entities.requests.CreateScheduleRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.transfers.DeleteTransfersRecurringRequestData;
import pt.inm.banka.webrequests.requests.TransfersWebRequests;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.ListAccountsResponseData;
import pt.inm.banka.webrequests.entities.responses.beneficiary.BeneficiaryResponseData;
import pt.inm.banka.webrequests.entities.responses.challenge.ChallengeResponseData;

public class ScheduleEditFragment extends RequestFragment {
    private static final String TAG = ScheduleEditFragment.class.getSimpleName();


    private ImageView contactsButton;
    private ImageView clearBeneficiaryButton;

    private RoundedImageView beneficiaryImage;

    private CustomTextView originAccountNumber;
    private CustomTextView transferTypeText;
    private CustomTextView beneficiaryTab;
    private CustomTextView accountTab;
    private CustomTextView periodText;
    private CustomTextView ownerLabel;
    private CustomTextView originAccountDescription;
    private CustomTextView destinationAccountNumber;
    private CustomTextView dateText;
    private CustomTextView endDateText;
    private CustomTextView destinationAccountDescription;
    private CustomTextView regularityText;
    private CustomTextView endOptionText;
    private CustomTextView beneficiaryNameText;
    private CustomTextView cancelButton;
    private CustomTextView statusToggle;
    private CustomTextView currencyText;
    private CustomEditText beneficiaryAccountInput;
    private CustomEditText amountInput;
    private CustomEditText descriptionInput;
    private CustomEditText repeatTimesInput;
    private LinearLayout originAccountLayout;
    private LinearLayout destinationAccountLayout;
    private LinearLayout transferTypeRow;
    private LinearLayout totalTimesRow;
    private LinearLayout beneficiaryInfoLayout;
    private LinearLayout beneficiaryPanel;
    private LinearLayout periodPanel;
    private LinearLayout formLayout;

    private SwipeLayout beneficiarySwipeLayout;

    /**
     * Labels for the regularity picker. The label at index i is shown for periodId i + 1, so the
     * five entries cover periods 1 to 5.
     */
    private String[] regularityOptions;
    /**
     * Labels for the end picker, in this order: no end (operation 6), end date (operation 4) and
     * number of runs (operation 5). handleAction maps a chosen label back to an operation by
     * comparing strings with these entries.
     */
    private String[] endOptions;
    private String[] transferTypeOptions;

    /**
     * Typed destination account text. It is refreshed from beneficiaryAccountInput only when state
     * is saved.
     */
    private String nibIban;
    private String amount;
    private String description;
    /**
     * Begin date as dd-MM-yy text, the same text shown in dateText and parsed again by
     * buildScheduleRequest. endDate uses the same form.
     */
    private String date;
    private String endDate;
    private String numberOfTimes;
    private String endOption;

    /**
     * Stays -1 until an end rule is applied. setEndOption then stores 6 for no end, 4 for an end
     * date or 5 for a count of runs, and buildScheduleRequest turns 6 into mold 2 and turns 4 or 5
     * into mold 1.
     */
    private int endOperation = -1;
    /**
     * 0 means not yet set, so populateForm takes the schedule's type. The type picker stores 1 for
     * a transfer and 3 for a payment.
     */
    private int transferType;
    /**
     * Holds 0 until it is taken from the schedule. The toggle switches between 1 (shown active)
     * and 3 (shown inactive), and 4 makes sendScheduleUpdate cancel the schedule instead of
     * updating it.
     */
    private int status;

    /**
     * Day, month and year of the begin date. They are filled from date in populateForm or from the
     * picker reply, and they open the date picker on the current value. The end fields below do
     * the same for endDate.
     */
    private int startDay;
    private int startMonth;
    private int startYear;

    private int endDay;
    private int endMonth;
    private int endYear;


    /**
     * Beneficiary picked by the user, or the schedule's own one filled in by
     * updateBeneficiaryView. Null means the destination is typed into beneficiaryAccountInput.
     */
    private BeneficiaryResponseData beneficiary;

    private boolean editMode;
    /**
     * Set to true when the user clears the beneficiary, so updateBeneficiaryView does not refill
     * it from the schedule. A new pick from the beneficiary list sets it back to false.
     */
    private boolean beneficiaryDisabled;

    //Doesn't belong to the instance state
    private MainScreen mainScreen;

    /**
     * Account list used for lookups by id and by picker position. A null list from the arguments
     * makes initViews fetch it.
     */
    private ArrayList<AccountResponseData> accounts;

    private ScheduleEntity schedule;

    /**
     * Null on a first load, which makes resolveAccounts look up both accounts from the schedule.
     * After a restore, both accounts come from saved state.
     */
    private AccountResponseData originAccount;
    private AccountResponseData destinationAccount;

    private int ownerType = -1; // No account/beneficiary selected as default
    /**
     * 0 until it is taken from the schedule. Values 0 and 1 show the single-run period; values
     * from 2 up show regularityOptions[periodId - 1].
     */
    private int periodId = 0;
    private int regularityIndex = -1;
    private static final String OWNER_STATE_ARG = "OWNER_STATE_ARG";
    private static final String PERIOD_ID_ARG = "PERIOD_ID_ARG";
    private static final String ACCOUNT_ORIGIN_ARG = "ACCOUNT_ORIGIN_ARG";
    private static final String ACCOUNT_DESTINATION_ARG = "ACCOUNT_DESTINATION_ARG";
    private static final String AMOUNT_ARG = "AMOUNT_ARG";
    private static final String DESCRIPTION_ARG = "DESCRIPTION_ARG";
    private static final String DATE_ARG = "DATE_ARG";
    private static final String END_DATE_ARG = "END_DATE_ARG";
    private static final String REGULARITY_STATE_ARG = "REGULARITY_STATE_ARG";
    private static final String TRANSFER_TYPE_STATE_ARG = "TRANSFER_TYPE_STATE_ARG";
    private static final String NIB_IBAN_ARG = "NIB_IBAN_ARG";
    private static final String NUMBER_TIMES_ARG = "NUMBER_TIMES_ARG";
    private static final String END_OPTIONS_ARG = "END_OPTIONS_ARG";
    private static final String BENEFICIARY_ITEM_ARG = "BENEFICIARY_ITEM_ARG";
    private static final String TRANSFER_OPERATION_END_STATE_ARG = "TRANSFER_OPERATION_END_STATE_ARG";
    private static final String BENEFICIARY_ITEM_DISABLED_ARG = "BENEFICIARY_ITEM_DISABLED_ARG";

    private static final String EDIT_MODE_ARG = "EDIT_MODE_ARG";
    private static final String SCHEDULING_STATE_ARG = "SCHEDULING_STATE_ARG";
    private static final String ACCOUNT_LIST_ARG = "ACCOUNT_LIST_ARG";
    // temporary status storage
    private static final String TEMP_ACTIVE_STATUS = "TEMP_ACTIVE_STATUS";

    /**
     * The accounts list may be null, in which case the fragment loads the accounts itself. The
     * schedule is read without null checks in initViews and populateForm, so it has to be present.
     */
    public static ScheduleEditFragment newInstance(ScheduleEntity schedule, boolean editMode, ArrayList<AccountResponseData> accounts) {
        ScheduleEditFragment fragment = new ScheduleEditFragment();
        Bundle arguments = new Bundle();
            arguments.putBoolean(EDIT_MODE_ARG, editMode);
            arguments.putParcelable(SCHEDULING_STATE_ARG, schedule);
            arguments.putParcelableArrayList(ACCOUNT_LIST_ARG, accounts);
        fragment.setArguments(arguments);
        return fragment;
    }

    private BancoMaisWebRequest scheduleRequest;
    private BancoMaisWebRequest accountListRequest;

    @Override
    public void startRequest() {
        // Both request handles share this fragment's request key and differ only in their id.
        // scheduleRequest carries the update and delete calls, and accountListRequest carries the
        // account fetch.
        scheduleRequest = new BancoMaisWebRequest(getRequestKey(), 1);
        accountListRequest = new BancoMaisWebRequest(getRequestKey(), 2);
    }

    @Override
    public boolean isRetryEnabled() {
        // Failed requests offer no retry, so onRetryClicked has nothing to do.
        return false;
    }

    @Override
    public void onRetryClicked() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity must be a MainScreen, since the loader, toolbar, dialogs and
        // navigation used throughout all come from it.
        mainScreen = (MainScreen) getActivity();
        Bundle arguments = getArguments();
        schedule = arguments.getParcelable(SCHEDULING_STATE_ARG);
        editMode = arguments.getBoolean(EDIT_MODE_ARG);
        accounts = arguments.getParcelableArrayList(ACCOUNT_LIST_ARG);

        // Saved values take precedence. populateForm falls back to the schedule only for fields
        // that are still null or 0 after this block, such as description, date, numberOfTimes,
        // transferType and periodId.
        if (savedInstanceState != null) {
            originAccount = savedInstanceState.getParcelable(ACCOUNT_ORIGIN_ARG);
            destinationAccount = savedInstanceState.getParcelable(ACCOUNT_DESTINATION_ARG);
            transferType = savedInstanceState.getInt(TRANSFER_TYPE_STATE_ARG);
            ownerType = savedInstanceState.getInt(OWNER_STATE_ARG);
            regularityIndex = savedInstanceState.getInt(REGULARITY_STATE_ARG);
            amount = savedInstanceState.getString(AMOUNT_ARG);
            description = savedInstanceState.getString(DESCRIPTION_ARG);
            date = savedInstanceState.getString(DATE_ARG);
            numberOfTimes = savedInstanceState.getString(NUMBER_TIMES_ARG);
            nibIban = savedInstanceState.getString(NIB_IBAN_ARG);
            endOption = savedInstanceState.getString(END_OPTIONS_ARG);
            endOperation = savedInstanceState.getInt(TRANSFER_OPERATION_END_STATE_ARG);
            endDate = savedInstanceState.getString(END_DATE_ARG);
            beneficiary = savedInstanceState.getParcelable(BENEFICIARY_ITEM_ARG);
            status = savedInstanceState.getInt(TEMP_ACTIVE_STATUS);
            periodId = savedInstanceState.getInt(PERIOD_ID_ARG);
            beneficiaryDisabled = savedInstanceState.getBoolean(BENEFICIARY_ITEM_DISABLED_ARG);
        }
        
        // The option labels are built once per creation, because setPeriod, setEndOption and the
        // pickers index into these arrays.
        initRegularityOptions();
        initEndOptions();
        initTransferTypeOptions();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ACCOUNT_ORIGIN_ARG, originAccount);
        outState.putParcelable(ACCOUNT_DESTINATION_ARG, destinationAccount);
        outState.putInt(TRANSFER_TYPE_STATE_ARG, transferType);
        outState.putInt(PERIOD_ID_ARG, periodId);
        outState.putInt(OWNER_STATE_ARG, ownerType);
        outState.putInt(REGULARITY_STATE_ARG, regularityIndex);
        outState.putString(AMOUNT_ARG, amount);
        outState.putString(DESCRIPTION_ARG, description);
        outState.putString(DATE_ARG, date);
        outState.putString(NUMBER_TIMES_ARG, numberOfTimes);
        outState.putString(NIB_IBAN_ARG, nibIban);
        // Typed text lives only in the views, so each text field is copied back into its field and
        // put again under the same key, replacing the value put just above.
        nibIban = beneficiaryAccountInput.getText().toString();
        outState.putString(NIB_IBAN_ARG, nibIban);
        amount = amountInput.getText().toString();
        outState.putString(AMOUNT_ARG, amount);
        description = descriptionInput.getText().toString();
        outState.putString(DESCRIPTION_ARG, description);
        date = dateText.getText().toString();
        outState.putString(DATE_ARG, date);
        endDate = endDateText.getText().toString();
        outState.putString(END_DATE_ARG, endDate);
        endOption = endOptionText.getText().toString();
        outState.putString(END_OPTIONS_ARG, endOption);
        // The end rule is saved as its code, so that populateForm can reapply it instead of
        // deriving it again from the schedule's mold.
        outState.putInt(TRANSFER_OPERATION_END_STATE_ARG, endOperation);
        numberOfTimes = repeatTimesInput.getText().toString();
        outState.putString(NUMBER_TIMES_ARG, numberOfTimes);
        outState.putParcelable(BENEFICIARY_ITEM_ARG, beneficiary);
        outState.putInt(TEMP_ACTIVE_STATUS, status);
        outState.putBoolean(BENEFICIARY_ITEM_DISABLED_ARG, beneficiaryDisabled);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_edit, container, false);
    }

    @Override
    protected void bindViews(ViewGroup contentView) {
        originAccountDescription = (CustomTextView) contentView.findViewById(R.id.origin_account_description);
        originAccountNumber = (CustomTextView) contentView.findViewById(R.id.origin_account_number);
        transferTypeText = (CustomTextView) contentView.findViewById(R.id.transfer_type_text);
        beneficiaryTab = (CustomTextView) contentView.findViewById(R.id.scheduling_more_options_btn_0);
        accountTab = (CustomTextView) contentView.findViewById(R.id.scheduling_more_options_btn_1);
        periodText = (CustomTextView) contentView.findViewById(R.id.period_text);
        destinationAccountLayout = (LinearLayout) contentView.findViewById(R.id.scheduling_to_account_panel);
        originAccountLayout = (LinearLayout) contentView.findViewById(R.id.scheduling_from_account_panel);
        beneficiaryPanel = (LinearLayout) contentView.findViewById(R.id.beneficiary_owner_panel);
        ownerLabel = (CustomTextView) contentView.findViewById(R.id.scheduling_owner_text_view);
        periodPanel = (LinearLayout) contentView.findViewById(R.id.period_panel);
        cancelButton = (CustomTextView) contentView.findViewById(R.id.cancel_button);
        beneficiaryAccountInput = (CustomEditText) contentView.findViewById(R.id.beneficiary);
        amountInput = (CustomEditText) contentView.findViewById(R.id.amount_input);
        destinationAccountDescription = (CustomTextView) contentView.findViewById(R.id.destination_account_description);
        destinationAccountNumber = (CustomTextView) contentView.findViewById(R.id.destination_account_number);
        descriptionInput = (CustomEditText) contentView.findViewById(R.id.description_input);
        periodText = (CustomTextView) contentView.findViewById(R.id.period_text);
        dateText = (CustomTextView) contentView.findViewById(R.id.date_text);
        regularityText = (CustomTextView) contentView.findViewById(R.id.regularity_text);
        repeatTimesInput = (CustomEditText) contentView.findViewById(R.id.repeat_times_input);
        transferTypeRow = (LinearLayout) contentView.findViewById(R.id.transfer_type_row);
        endDateText = (CustomTextView) contentView.findViewById(R.id.end_date_text);
        endOptionText = (CustomTextView) contentView.findViewById(R.id.end_option_text);
        totalTimesRow = (LinearLayout) contentView.findViewById(R.id.total_times_row);
        contactsButton = (ImageView) contentView.findViewById(R.id.select_contact_button);
        beneficiaryInfoLayout = (LinearLayout) contentView.findViewById(R.id.beneficiary_info_layout);
        beneficiaryImage = (RoundedImageView) contentView.findViewById(R.id.image);
        beneficiaryNameText = (CustomTextView) contentView.findViewById(R.id.beneficiary_name);
        clearBeneficiaryButton = (ImageView) contentView.findViewById(R.id.clear_beneficiary_button);
        beneficiarySwipeLayout = (SwipeLayout) contentView.findViewById(R.id.swipe_layout);
        statusToggle = (CustomTextView) contentView.findViewById(R.id.status_toggle);
        formLayout = (LinearLayout) contentView.findViewById(R.id.schedule_edit_form_layout);
        currencyText = (CustomTextView) contentView.findViewById(R.id.currency_part_text);

    }

    @Override
    protected void initViews() {

        // The toolbar is set up first, so the done action button exists before the form can be
        // submitted.
        configureToolbar();

        // Runs when the account list arrives. The form stays hidden until populateForm has run,
        // because resolveAccounts needs the list.
        WebRequests2.EntityHandler<ListAccountsResponseData> listAccountCallback = new WebRequests2.EntityHandler<ListAccountsResponseData>() {
            @Override
            public void onSuccess(ListAccountsResponseData results) {
                accounts = results.getAccounts();
                mainScreen.hideLoader();
                populateForm();
                formLayout.setVisibility(View.VISIBLE);
            }
        };

        // Without an account list from the arguments, the form is hidden behind the loader. With a
        // list, the form is filled right away, before the listeners below are attached.
        if (accounts == null) {
            WebRequestsContainer.getInstance().getAccountWebRequests().getAccountList(mainScreen, accountListRequest, listAccountCallback);
            mainScreen.showLoader();
            formLayout.setVisibility(View.GONE);
        } else {
            populateForm();
            formLayout.setVisibility(View.VISIBLE);
        }

        // A restored toggle value is kept; only a fresh state of 0 takes the schedule's stored
        // status.
        if (status == 0) {
            status = schedule.getStatus();
        }

        beneficiaryTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOwnerType(0);
            }
        });

        accountTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOwnerType(1);
            }
        });

        // The destination picker replies with the default callback key and the origin picker with
        // ACCOUNT_ORIGIN_REQ_KEY, which is how handleAction tells the two replies apart.
        destinationAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountPickerDialog.showAccounts((BaseScreen) getActivity(), accounts);
            }
        });

        originAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountPickerDialog.showAccountsWithCallbackKey((BaseScreen) getActivity(), accounts, "ACCOUNT_ORIGIN_REQ_KEY");
            }
        });

        regularityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPickerDialog.show((BaseScreen) getActivity(), regularityOptions, "REGULARITY_ARG");
            }
        });

        endOptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPickerDialog.show((BaseScreen) getActivity(), endOptions, "END_OPTIONS_ARG");
            }
        });

        // The begin date can be changed only while it is still in the future. Once today is not
        // before it, the field is disabled and greyed out.
        CalendarDate scheduleDate = DateFormatUtils.parseDate(schedule.getBeginDate());
        CalendarDate nowDate = CalendarDate.now();

        if (nowDate.toCalendar().isBefore(scheduleDate.toCalendar())) {
            dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on startDay, startMonth and startYear as they stand at
                    // click time.
                    DatePickerDialogFragment.newInstance("DATE_KEY_ARG", startDay, startMonth, startYear).show(getActivity().getSupportFragmentManager(), TAG);
                }
            });
        } else {
            dateText.setEnabled(false);
            dateText.setTextColor(getResources().getColor(R.color.cwi_edit_text_disable_color));
        }

        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialogFragment.newInstance("END_DATE_KEY_ARG", endDay, endMonth, endYear).show(getActivity().getSupportFragmentManager(), TAG);
            }
        });

        contactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainScreen.showPopUpDialog(BeneficiaryListFragment2.newInstance());
            }
        });

        clearBeneficiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe row is closed before resetBeneficiary hides the beneficiary card and
                // brings back typed entry.
                beneficiarySwipeLayout.close();
                resetBeneficiary();
            }
        });

        transferTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPickerDialog.show(mainScreen, transferTypeOptions, "TRANSFER_TYPE_ARG");
            }
        });

        // The formatter is attached before the populateForm callback can set text when accounts
        // are fetched; on the direct path, populateForm has already written the amount.
        amountInput.addTextChangedListener(AmountFormatter.createAmountFormatter(amountInput));
        // The cancel button is relabelled as delete and submits status 4, which sendScheduleUpdate
        // turns into a cancellation.
        cancelButton.setText(getString(R.string.delete_operation));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitScheduleUpdate(4);
            }
        });

        // The toggle changes only the local status and the button's look; nothing is sent until
        // the done action submits it. Any status other than 1 becomes 1.
        statusToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == 1) {
                    setStatusInactive();
                    status = 3;
                } else {
                    setStatusActive();
                    status = 1;
                }
            }
        });

    }

    /**
     * Looks up the origin and destination accounts by id with a linear scan of accounts, taking
     * the first match. The destination lookup sits inside the origin branch, so it runs only on a
     * first load. A schedule with no destination id gets the MainScreen default account. Both
     * accounts' labels are written afterwards on every call.
     */
    private void resolveAccounts() {
        //Resolve TransferConstant Origin Account
        if (originAccount == null) {
            int originAccountId = schedule.getOriginAccount();

            for (AccountResponseData acc : accounts) {
                if (acc.getId() == originAccountId) {
                    originAccount = acc;
                    break;
                }
            }
            //Resolve TransferConstant Destination Account
            if (destinationAccount == null) {
                if (schedule.getDestinationAccount() != null) {
                    int destinationAccountId = schedule.getDestinationAccount();
                    for (AccountResponseData acc : accounts) {
                        if (acc.getId() == destinationAccountId) {
                            destinationAccount = acc;
                            break;
                        }
                    }
                } else {
                    destinationAccount = mainScreen.findDefaultAccount(accounts);
                }

            }
        }

        originAccountDescription.setText(originAccount.getDescription());
        originAccountNumber.setText(originAccount.getAccountNumber());

        destinationAccountDescription.setText(destinationAccount.getDescription());
        destinationAccountNumber.setText(destinationAccount.getAccountNumber());
    }

    private void initTransferTypeOptions() {
        // Position 0 is a transfer and position 1 a payment; handleAction maps them to transfer
        // types 1 and 3.
        transferTypeOptions = new String[]{getString(R.string.transfer), getString(R.string.payment)};

    }

    private void configureToolbar() {
        // Only edit mode gets the done action button, which is given id 1, the selection that
        // onSelectionChanged submits on.
        if (editMode) {/** Edit mode */
            mainScreen.setTitle(getString(R.string.title_edit_schedule));
            mainScreen.showCloseIcon();
            mainScreen.resetActionButtons();
            mainScreen.showActionButtonWithIcon(1, R.drawable.ic_done_white_24dp);
        } else {/* create mode*/
            mainScreen.setTitle(getString(R.string.scheduling_normal_title));
            mainScreen.showCloseIcon();
            mainScreen.resetActionButtons();
        }
    }

    /**
     * The picker only ever yields 1 or 3. Any other value besides 2 and 3, for example 0, stores
     * the type without touching the views. Types 1, 2 and 3 re-apply the owner, which a payment
     * keeps with its tabs hidden.
     */
    private void setTransferType(int transferType) {
        this.transferType = transferType;
        if (this.transferType == 3
                || this.transferType == 2
                ) {
            transferTypeRow.setVisibility(View.GONE);
            transferTypeText.setText(getString(R.string.payment));
            setOwnerType(ownerType);
        } else if (this.transferType == 1) {
            transferTypeRow.setVisibility(View.VISIBLE);
            transferTypeText.setText(getString(R.string.transfer));
            setOwnerType(ownerType);
        }
    }

    /**
     * Derives the end rule from the stored schedule when none was restored. Mold 1 with an end
     * date gives operation 4, mold 1 with a total count gives 5, and mold 2 gives 6. Any other
     * mold, or mold 1 with neither value, changes nothing.
     */
    private void updateEndOptionsForMold() {
        switch (schedule.getMold()) {
            case 1:
                if (schedule.getEndDate() != null) {
                    totalTimesRow.setVisibility(View.GONE);
                    endDateText.setVisibility(View.VISIBLE);
                    endOptionText.setText(getString(R.string.scheduling_end_options_option_1));
                    setEndOption(4);
                } else if (schedule.getTotalTimes() != null) {
                    totalTimesRow.setVisibility(View.VISIBLE);
                    endDateText.setVisibility(View.GONE);
                    endOptionText.setText(getString(R.string.scheduling_end_options_option_2));
                    setEndOption(5);
                }
                break;
            case 2:
                endDateText.setVisibility(View.GONE);
                totalTimesRow.setVisibility(View.GONE);
                endOptionText.setText(getString(R.string.scheduling_end_options_option_0));
                setEndOption(6);
                break;
        }
    }

    private void populateForm() {

        // resolveAccounts must run first, because the currency below and later
        // buildScheduleRequest both read originAccount.
        resolveAccounts();

        currencyText.setText(originAccount.getCurrency());

        statusToggle.setVisibility(View.VISIBLE);

        if (description == null) {
            description = schedule.getDescription();
        }

        descriptionInput.setText(description);

        // Null when the schedule has no amount; otherwise the amount's plain string form is
        // formatted for display.
        amount = schedule.getAmount() != null ? schedule.getAmount().toPlainString() : null;
        amountInput.setText(AmountFormatter.formatAmountString(amount));

        // With no restored count, the schedule's total runs are used, or "1" when it has none, so
        // the count field never starts empty.
        if (numberOfTimes == null) {
            if (schedule.getTotalTimes() != null) {
                numberOfTimes = String.valueOf(schedule.getTotalTimes());
            } else {
                numberOfTimes = "1";
            }
        }

        repeatTimesInput.setText(numberOfTimes);

        if (date == null) {
            date = DateFormatUtils.formatDate(schedule.getBeginDate(), "dd-MM-yy");
        }
        // The parsed parts seed the begin date picker, so the picker opens on the date shown in
        // the field.
        CalendarDate scheduleDate = DateFormatUtils.parseDate(date, "dd-MM-yy");
        startDay = scheduleDate.getDay();
        startMonth = scheduleDate.getMonth();
        startYear = scheduleDate.getYear();
        dateText.setText(date);

        // With no stored end date, the field defaults to DateFormatUtils.formatToday(), which is
        // then parsed as dd-MM-yy like any other end date.
        if (endDate == null) {
            if (schedule.getEndDate() != null) {
                endDate = DateFormatUtils.formatDate(schedule.getEndDate(), "dd-MM-yy");
            } else {
                endDate = DateFormatUtils.formatToday();
            }
        }

        if (endDate != null) {
            CalendarDate endDateDefault = DateFormatUtils.parseDate(endDate, "dd-MM-yy");
            endDay = endDateDefault.getDay();
            endMonth = endDateDefault.getMonth();
            endYear = endDateDefault.getYear();
            endDateText.setText(endDate);
        }

        updateBeneficiaryView();

        // A restored type is kept; only 0 falls back to the schedule's type. setTransferType then
        // also applies the owner tabs.
        if (transferType == 0) {
            transferType = schedule.getTransferType();
        }

        setTransferType(transferType);

        if (periodId == 0) {
            periodId = schedule.getPeriod();

        }
        // This copy is taken before setPeriod because, for periods 0 and 1, setPeriod sets
        // endOperation to 6. Without the copy, a first load could never reach
        // updateEndOptionsForMold.
        int restoredEndOperation = endOperation;
        setPeriod(periodId);

        if (restoredEndOperation == -1) {
            updateEndOptionsForMold();
        } else {
            setEndOption(restoredEndOperation);
        }

        // The button look follows the local status field once it holds a restored toggle, and the
        // stored schedule status otherwise.
        if (schedule == null
                || (status != 0 ? status : schedule.getStatus()) != 1
                ) {
            setStatusInactive();
        } else {
            setStatusActive();
        }
    }

    private void setStatusInactive() {
        statusToggle.setBackgroundResource(R.drawable.button_inactive);
        statusToggle.setText(getString(R.string.scheduling_status_inactive));
        statusToggle.setTextColor(getResources().getColorStateList(R.color.button_inactive_text));
    }

    private void setStatusActive() {
        statusToggle.setBackgroundResource(R.drawable.button_active);
        statusToggle.setText(getString(R.string.scheduling_status_active));
        statusToggle.setTextColor(getResources().getColorStateList(R.color.button_active_text));
    }

    @Override
    public void onSelectionChanged(int selection) {
        // Selection 1 saves with the current toggle status; deleting goes through the cancel
        // button with status 4 instead.
        switch (selection) {
            case 1: {
                submitScheduleUpdate(status);
                break;
            }
        }
    }

    /**
     * Returns the destination to typed entry. It hides the beneficiary card, shows the input and
     * contacts button, disables swiping, and marks the beneficiary as cleared so it is not
     * refilled from the schedule. It then animates beneficiaryPanel's height with ViewResizer.
     */
    private void resetBeneficiary() {

        beneficiaryInfoLayout.setVisibility(View.GONE);
        beneficiaryAccountInput.setVisibility(View.VISIBLE);
        contactsButton.setVisibility(View.VISIBLE);
        beneficiarySwipeLayout.setSwipeEnabled(false);
        beneficiary = null;
        beneficiaryDisabled = true;
        ViewResizer.animateHeight(beneficiaryPanel, 300, (int) getResources().getDimension(R.dimen.beneficiary_item_height), (int) getResources().getDimension(R.dimen.myfragment_height), null);

    }

    private void initRegularityOptions() {
        regularityOptions = new String[]{
                getString(R.string.regularity_0),
                getString(R.string.regularity_1),
                getString(R.string.regularity_2),
                getString(R.string.regularity_3),
                getString(R.string.regularity_4)
        };
    }

    /**
     * A type of -1 resolves through getDefaultOwnerType. Type 0 shows the beneficiary panel and
     * refreshes it, and type 1 shows the destination account row. Other values are stored without
     * touching the views.
     */
    private void setOwnerType(int type) {
        if (type == -1) {
            type = getDefaultOwnerType();
        }
        ownerType = type;
        switch (ownerType) {
            case 0: {
                beneficiaryTab.setSelected(true);
                accountTab.setSelected(false);
                ownerLabel.setText(getString(R.string.scheduling_owner_0));
                destinationAccountLayout.setVisibility(View.GONE);
                beneficiaryPanel.setVisibility(View.VISIBLE);
                updateBeneficiaryView();
                break;
            }
            case 1: {
                beneficiaryTab.setSelected(false);
                accountTab.setSelected(true);
                ownerLabel.setText(getString(R.string.scheduling_owner_1));
                destinationAccountLayout.setVisibility(View.VISIBLE);
                beneficiaryPanel.setVisibility(View.GONE);
                break;
            }
        }
    }

    private void initEndOptions() {
        endOptions = new String[]{
                getString(R.string.scheduling_end_options_option_0),
                getString(R.string.scheduling_end_options_option_1),
                getString(R.string.scheduling_end_options_option_2)
        };
    }

    /**
     * Periods 0 and 1 are a single run: the regularity panel is hidden and the end rule is forced
     * to 6. Higher periods show the panel, label it with regularityOptions[periodId - 1] (period 3
     * shows regularityOptions[2]), and keep the current end rule or fall back to 6.
     */
    private void setPeriod(int period) {
        periodId = period;
        if (periodId == 0 || periodId == 1) {
            periodText.setText(getString(R.string.period_0));
            periodPanel.setVisibility(View.GONE);
            setEndOption(6);
            regularityText.setText(regularityOptions[0]);
        } else {
            periodText.setText(getString(R.string.period_1));
            periodPanel.setVisibility(View.VISIBLE);
            regularityText.setText(regularityOptions[periodId - 1]);
            if (endOperation == -1) {
                setEndOption(6);
            } else {
                setEndOption(endOperation);
            }
        }

    }

    /**
     * An operation of -1 is treated as 6. Operation 4 shows only the end date, 5 shows only the
     * run count, and 6 shows neither. Other values are stored but change no view.
     */
    private void setEndOption(int operation) {
        if (operation == -1) {
            operation = 6;
        }

        endOperation = operation;

        switch (endOperation) {
            case 6:
                endDateText.setVisibility(View.GONE);
                totalTimesRow.setVisibility(View.GONE);
                endOptionText.setText(endOptions[0]);
                break;
            case 4:
                totalTimesRow.setVisibility(View.GONE);
                endDateText.setVisibility(View.VISIBLE);
                endOptionText.setText(endOptions[1]);
                endDateText.setText(endDate);
                break;
            case 5:
                totalTimesRow.setVisibility(View.VISIBLE);
                endDateText.setVisibility(View.GONE);
                endOptionText.setText(endOptions[2]);
                repeatTimesInput.setText(numberOfTimes);
                break;
        }
    }

    @Override
    public void handleAction(String key, Bundle data) {
        // Replies from the pickers, the beneficiary list and the challenge screen are told apart
        // by key, and super handles the key first.
        super.handleAction(key, data);
        if (key.equals("DATE_KEY_ARG")) {
            startDay = data.getInt("DAY_ARG");
            startMonth = data.getInt("MONTH_ARG");
            startYear = data.getInt("YEAR_ARG");
            date = DateFormatUtils.formatDate(startDay, startMonth, startYear);
            dateText.setText(date);
        } else if (key.equals(AccountPickerDialog.DEFAULT_CALLBACK_KEY)) {
            // SELECTED_POSITION indexes the same accounts list that was passed to the picker.
            int selectedPosition = data.getInt("SELECTED_POSITION");
            destinationAccount = accounts.get(selectedPosition);
            destinationAccountNumber.setText(destinationAccount.getAccountNumber());
            destinationAccountDescription.setText(destinationAccount.getDescription());
        } else if (key.equals("ACCOUNT_ORIGIN_REQ_KEY")) {
            int selectedPosition = data.getInt("SELECTED_POSITION");
            originAccount = accounts.get(selectedPosition);
            originAccountNumber.setText(originAccount.getAccountNumber());
            originAccountDescription.setText(originAccount.getDescription());
            // Only the origin account sets the currency, since buildScheduleRequest sends the
            // origin account's currency.
            currencyText.setText(originAccount.getCurrency());
        } else if (key.equals("REGULARITY_ARG")) {
            // Picker positions start at 0 and period ids at 1, so position 0 gives period 1 (a
            // single run) and position 4 gives period 5.
            int period = data.getInt("SELECTED_POS") + 1;
            onMessage("Selected period:" + period);
            setPeriod(period);
        } else if (key.equals(END_OPTIONS_ARG)) {
            // The reply carries the label, not an index, so it is matched against endOptions. A
            // label that matches none is still shown, but endOperation stays as it was.
            endOption = data.getString("SELECTED_OPTION");
            endOptionText.setText(endOption);
            if (endOption.equals(endOptions[0])) {
                setEndOption(6);
            } else if (endOption.equals(endOptions[1])) {
                setEndOption(4);
            } else if (endOption.equals(endOptions[2])) {
                setEndOption(5);
            }
        } else if (key.equals("END_DATE_KEY_ARG")) {
            endDay = data.getInt("DAY_ARG");
            endMonth = data.getInt("MONTH_ARG");
            endYear = data.getInt("YEAR_ARG");
            endDate = DateFormatUtils.formatDate(endDay, endMonth, endYear);
            endDateText.setText(endDate);
        } else if (key.equals("TRANSFER_TYPE_ARG")) {
            int pos = data.getInt("SELECTED_POS");
            // Position 0 is a transfer (type 1); any other position is a payment (type 3).
            if (pos == 0) {
                setTransferType(1);
            } else {
                setTransferType(3);
            }
        } else if (key.equals("FROM_BENEFICIARY_KEY")) {
            beneficiary = data
                    .getParcelable("BENEFICIARY_INFO_KEY");
            // Picking a beneficiary lifts the cleared flag, so updateBeneficiaryView shows the new
            // card.
            beneficiaryDisabled = false;
            updateBeneficiaryView();
        } else if (key.equals("CONSTANT_OPERATION_ID")) {
            // The answer goes back with the same change; a refused answer leaves the screen open
            // without navigating.
            String challengeId = mainScreen.getChallenge() != null ? String.valueOf(mainScreen.getChallenge().getId()) : null;
            // The challenge id comes from MainScreen's current challenge, or is null when there is
            // none.
            ChallengeQueryStringArgs challengeArgs = new ChallengeQueryStringArgs(data.getString("CHALLENGE_RESPONSE_KEY"), challengeId);
            // The request is rebuilt from the form as it stands now, and sendScheduleUpdate stamps
            // it with the status chosen at submit time.
            sendScheduleUpdate(buildScheduleRequest(), challengeArgs, new WebRequests2.EntityHandler<JSONObject>() {
                @Override
                public void onSuccess(JSONObject results) {
                    mainScreen.hideLoader();
                    onMessage("Schedule Updated ....");

                    // Status still holds the value set by submitScheduleUpdate. A delete returns
                    // to a fresh schedule list; any other status pops back and passes
                    // UPDATE_SCHEDULE_ARG to MainScreen.
                    if (status == 4)  {
                        mainScreen.clearBackStack();
                        mainScreen.replaceFragment(ScheduleListFragment.newInstance());
                    } else {
                        mainScreen.onBackPressed();
                        mainScreen.handleAction("UPDATE_SCHEDULE_ARG", null);
                    }
                }
            });
        }
    }

    /**
     * Fills the destination area. A beneficiary that is not cleared is taken from the schedule
     * when none is held. With a beneficiary, the card is shown, the typed input is emptied and
     * hidden, swiping is enabled, and the panel gets the fixed item height.
     */
    private void updateBeneficiaryView() {
        if (beneficiary == null && !beneficiaryDisabled) {
            beneficiary = schedule.getBeneficiary();
        }
        if (beneficiary != null) {
            beneficiaryInfoLayout.setVisibility(View.VISIBLE);
            beneficiaryAccountInput.setVisibility(View.GONE);
            beneficiaryAccountInput.setText("");
            contactsButton.setVisibility(View.GONE);
            beneficiarySwipeLayout.setSwipeEnabled(true);
            beneficiaryPanel.getLayoutParams().height = (int) getResources().getDimension(R.dimen.beneficiary_item_height);
            beneficiaryNameText.setText(beneficiary.getName());
            if (beneficiary.getImageURL() != null) {
                // The image URL is passed through UrlParams.appendToken before ImageLoader loads
                // it; without an image, the placeholder is shown with no border.
                ImageLoader.getInstance().displayImage(UrlParams.appendToken(mainScreen, beneficiary.getImageURL()), beneficiaryImage);
                beneficiaryImage.setBorderWidth((float) ScreenUtils.dpToPx(mainScreen, 1.5f));
            } else {
                beneficiaryImage.setImageResource(R.drawable.ic_beneficiario_placeholder);
                beneficiaryImage.setBorderWidth(0f);
            }
        } else {
            // With no beneficiary, the typed input is shown and prefilled with the schedule's
            // stored destination account number.
            String nib = schedule.getDestinationAccountNumber();
            beneficiaryInfoLayout.setVisibility(View.GONE);
            beneficiaryAccountInput.setVisibility(View.VISIBLE);
            beneficiaryAccountInput.setText(nib);
        }
    }

    /**
     * Builds the request from the current form and the fields; the status is left for the caller
     * to set. Text that cannot be parsed makes it throw, which submitScheduleUpdate catches as
     * NumberFormatException.
     */
    private CreateScheduleRequest buildScheduleRequest() {
        CreateScheduleRequest request = new CreateScheduleRequest();
        request.setType(0);
        request.setOriginAccount(originAccount.getId());
        request.setDescription(descriptionInput.getText().toString());
        request.setCurrency(originAccount.getCurrency());
        request.setAmount(AmountFormatter.parseCents(amountInput.getText().toString()));
        // Owner 0 sends the beneficiary's id and destination, or the typed account text when no
        // beneficiary is held. Any other owner sends the selected own account's number.
        if (ownerType == 0) {
            if (beneficiary != null) {
                request.setBeneficiaryId(beneficiary.getId());
                request.setGenericDestination(beneficiary.getGenericDestination());
            } else {
                request.setGenericDestination(beneficiaryAccountInput.getText().toString());
            }
        } else {
            request.setGenericDestination(destinationAccount.getAccountNumber());
        }
        request.setSchedulePeriod(periodId);
        // End operation 6 becomes mold 2 with no end data. Operation 4 sends the end date
        // converted from dd-MM-yy to the yyyy-MM-dd'T'HH:mm:ss.SSS'Z' form, and operation 5 sends
        // the run count; both use mold 1.
        switch (endOperation) {
            case 6:
                request.setScheduleMold(2);
                break;
            case 4:
                String finalEndDate = DateFormatUtils
                        .formatDate(endDate, "dd-MM-yy",
                                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                request.setEndDate(finalEndDate);
                request.setScheduleMold(1);
                break;
            case 5:
                // A count that is empty or not a number, such as "abc", throws
                // NumberFormatException here.
                request.setTotalTimes(Integer.parseInt(repeatTimesInput.getText()
                        .toString()));
                request.setScheduleMold(1);
                break;
        }
        String finalBeginDate = DateFormatUtils.formatDate(date, "dd-MM-yy",
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        request.setBeginDate(finalBeginDate);
        return request;
    }

    /**
     * Validates and sends the first request, without a challenge answer. A failed build shows the
     * invalid-form error and returns before status changes.
     */
    private void submitScheduleUpdate(final int scheduleStatus) {

        final CreateScheduleRequest request;
        try {
            request = buildScheduleRequest();
        } catch (NumberFormatException e) {
            mainScreen.showErrorMessage(getString(R.string.error_invalid_form));
            return;
        }

        // The field is set because sendScheduleUpdate and the later challenge reply both read
        // this.status, not the parameter.
        this.status = scheduleStatus;

        request.setScheduleStatus(scheduleStatus);
        WebRequests2.EntityHandler<JSONObject> callback = new WebRequests2.EntityHandler<JSONObject>() {
            @Override
            public void onSuccess(JSONObject results) {
                mainScreen.hideLoader();
                // A successful reply must carry a challenge. Gson parses it into
                // ChallengeResponseData, and the challenge screen gets the request, the challenge
                // and the schedule id. A reply without a challenge only sets an error title.
                JSONObject challengeJSON = results.optJSONObject("challenge");
                if (challengeJSON != null) {
                    Gson jsonParser = new Gson();
                    ChallengeResponseData challengeData = jsonParser.fromJson(challengeJSON.toString(),
                            ChallengeResponseData.class);
                    Bundle arguments = new Bundle();
                    arguments.putString("CONSTANT_OPERATION_ID", "SCHEDULE_UPDATE");
                    arguments.putParcelable("CONSTANT_DATA_ARG", request);
                    arguments.putParcelable("CHALLENGE_DATA_ARG_KEY", challengeData);
                    arguments.putLong("REQUEST_DATA_ID_ARG_KEY", schedule.getId());
                    ChallengeLauncher.routeChallenge(mainScreen, arguments);
                } else {
                    onTitleChanged("Server Error - schedule update without challenge!");
                }
            }
        };

        mainScreen.showLoader();
        sendScheduleUpdate(request, null, callback);
    }

    /**
     * Status 4 cancels the schedule through deleteTransfersRecurring; any other status is sent as
     * the schedule's new state.
     */
    private void sendScheduleUpdate(CreateScheduleRequest request, ChallengeQueryStringArgs challengeArgs, WebRequests2.EntityHandler<JSONObject> callback) {
        // The field overrides any status the request carries, so a request rebuilt after a
        // challenge gets the status chosen when saving.
        request.setScheduleStatus(status);
        TransfersWebRequests transfers = WebRequestsContainer.getInstance().getTransfersWebRequests();
        if (status == 4) {
            // Cancellation identifies the schedule by its stored origin account and id, not by the
            // accounts chosen in the form.
            transfers.deleteTransfersRecurring(mainScreen, scheduleRequest, new DeleteTransfersRecurringRequestData(String.valueOf(schedule.getOriginAccount()), String.valueOf(schedule.getId())), challengeArgs, callback, null);
        } else {
            transfers.updateTransferRecurring(mainScreen, scheduleRequest, String.valueOf(schedule.getId()), request, challengeArgs, callback, null);
        }
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    /**
     * A schedule with a destination account id starts on the own-account tab (1); otherwise it
     * starts on the beneficiary tab (0).
     */
    public int getDefaultOwnerType() {
        if (schedule.getDestinationAccount() != null) {
            return 1;
        }
        return 0;
    }
}
