/*
 * Shows the read-only details of one scheduled transfer, using account ids to look up names and
 * numbers in the account list passed with it. bindDetails branches on transfer type to show either
 * a beneficiary block or an own-account destination block. It then branches on period to show
 * either a one-time layout or a recurring layout with its end condition. An "UPDATE_SCHEDULE_ARG"
 * action refetches the schedule, binds it again, and sets wasUpdated; shouldRetain then clears the
 * back stack and shows the schedule list. Selection id 1, the id of the action button added in
 * setUpToolbar, opens the edit screen.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.http.schedule.ScheduleEntity;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.beneficiary.BeneficiaryResponseData;

public class ScheduleDetailsFragment extends RequestFragment {

    /**
     * Null until startRequest runs. requestUpdate passes it to the fetch call.
     */
    private BancoMaisWebRequest webRequest;
    private static final String TAG = ScheduleDetailsFragment.class.getSimpleName();
    private BeneficiaryResponseData beneficiary;
    private int transferType;
    private ScheduleEntity schedule;
    /**
     * Saved across recreation, so that shouldRetain still reroutes after a refetch that happened
     * before a configuration change.
     */
    private boolean wasUpdated;
    private ArrayList<AccountResponseData> accounts;
    /**
     * Once bindDestination runs, this holds only 1 or 0, a flag for whether the schedule has a
     * destination account, not an account id.
     */
    private int destinationAccountId = -1;
    private MainScreen mainScreen;

    private CustomTextView accountNameView;
    private CustomTextView accountNumberView;
    private CustomTextView transferTypeView;
    private CustomTextView destinationLabelView;
    private CustomTextView periodLabelView;
    private CustomTextView beginDateView;
    private CustomTextView endDateView;
    private CustomTextView destinationAccountNumberView;
    private CustomTextView periodView;
    private CustomTextView destinationAccountNameView;
    private CustomTextView endLabelView;
    private CustomTextView beneficiaryNameView;
    private CustomTextView amountView;
    private CustomTextView descriptionView;
    private CustomTextView totalTimesView;
    private CustomTextView currencyView;

    private LinearLayout headerContainer;
    private LinearLayout periodContainer;
    private LinearLayout destinationAccountContainer;
    private LinearLayout totalTimesContainer;
    private LinearLayout beneficiaryContainer;

    private RoundedImageView beneficiaryImage;

    /**
     * Creates and configures an instance of this fragment given the schedule entity
     *
     * @param schedule schedule entity to be handled
     *
     * @return ScheduleDetailsFragment instance
     */
    public static ScheduleDetailsFragment newInstance(final ScheduleEntity schedule, final ArrayList<AccountResponseData> accounts) {
        // The account list is passed together with the schedule so that ids can be turned into
        // names without another request. onCreate reads both back under the same keys.
        final ScheduleDetailsFragment scheduleDetailsFragment = new ScheduleDetailsFragment();
        final Bundle args = new Bundle();
        args.putParcelable("SCHEDULING_STATE_ARG", schedule);
        args.putParcelableArrayList("ACCOUNT_LIST_ARG", accounts);
        scheduleDetailsFragment.setArguments(args);
        return scheduleDetailsFragment;
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a MainScreen; the cast throws ClassCastException otherwise.
        mainScreen = (MainScreen) getActivity();
        final Bundle args = getArguments();
        schedule = args.getParcelable("SCHEDULING_STATE_ARG");
        accounts = args.getParcelableArrayList("ACCOUNT_LIST_ARG");
        // Only wasUpdated comes from saved state. schedule is always read again from the
        // arguments, so after recreation the details show the argument's schedule.
        if (savedInstanceState != null) {
            wasUpdated = savedInstanceState.getBoolean("WAS_UPDATED_ARG");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("WAS_UPDATED_ARG", wasUpdated);
    }

    @Override
    public void startRequest() {
        // Builds the request object used by requestUpdate, keyed by this fragment's request key.
        webRequest = new BancoMaisWebRequest(getRequestKey(), 1);
    }

    @Override
    protected void bindViews(ViewGroup view) {
        accountNameView = (CustomTextView) view.findViewById(R.id.accountNameView);
        accountNumberView = (CustomTextView) view.findViewById(R.id.accountNumberView);
        transferTypeView = (CustomTextView) view.findViewById(R.id.schedule_transfer_type_view);
        destinationAccountContainer = (LinearLayout) view.findViewById(R.id.schedule_options__account_container);
        beneficiaryContainer = (LinearLayout) view.findViewById(R.id.schedule_options__beneficiary_container);
        headerContainer = (LinearLayout) view.findViewById(R.id.schedule_header__container);
        destinationLabelView = (CustomTextView) view.findViewById(R.id.destinationLabelView);
        periodContainer = (LinearLayout) view.findViewById(R.id.horizontalLinearLayout2);
        amountView = (CustomTextView) view.findViewById(R.id.numbersLinearLayout);
        destinationAccountNameView = (CustomTextView) view.findViewById(R.id.schedule_options__account_name);
        destinationAccountNumberView = (CustomTextView) view.findViewById(R.id.descriptionTextView);
        descriptionView = (CustomTextView) view.findViewById(R.id.schedule_create__concept_view);
        periodLabelView = (CustomTextView) view.findViewById(R.id.scheduled_view__field4);
        beginDateView = (CustomTextView) view.findViewById(R.id.schedule_field__value_view_1);
        periodView = (CustomTextView) view.findViewById(R.id.schedule_frequency_view);
        totalTimesView = (CustomTextView) view.findViewById(R.id.schedule_details_end_date__field);
        endDateView = (CustomTextView) view.findViewById(R.id.schedule_frequency_spinner);
        endLabelView = (CustomTextView) view.findViewById(R.id.period__frequency_label);
        totalTimesContainer = (LinearLayout) view.findViewById(R.id.period_view__field);
        beneficiaryImage = (RoundedImageView) view.findViewById(R.id.schedule_beneficiary__image);
        beneficiaryNameView = (CustomTextView) view.findViewById(R.id.schedule_beneficiary__name);
        currencyView = (CustomTextView) view.findViewById(R.id.schedule_currency_view);
    }

    @Override
    public boolean isRetryEnabled() {
        // Retry is turned off, which is why onRetryClicked does nothing.
        return false;
    }

    @Override
    public void onRetryClicked() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scheduled_details, container, false);
    }

    @Override
    public void onSelectionChanged(final int itemId) {
        switch (itemId) {
            case 1:
                // Pushes the edit screen onto the back stack with the current schedule and account
                // list, so back returns here.
                mainScreen.replaceFragmentWithBackStack(ScheduleEditFragment.newInstance(schedule, true, accounts));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        // The toolbar is set first, then every field is bound from schedule.
        setUpToolbar();
        bindDetails();
    }

    /**
     * Also called from requestUpdate after a successful fetch, to bind all views again from the
     * new schedule.
     */
    private void bindDetails() {
        accountNameView.setText(getOriginAccountName());
        accountNumberView.setText(getOriginAccountNumber());
        currencyView.setText(schedule.getCurrency());
        setTransferType(schedule.getTransferType());
        amountView.setText(AmountFormatter.formatAmount(schedule.getAmount()));
        descriptionView.setText(schedule.getDescription());
        beginDateView.setText(DateFormatUtils.formatDate(schedule.getBeginDate()));
        bindPeriod();
    }

    private void setUpToolbar() {
        mainScreen.setTitle(getString(R.string.schedule__details));
        mainScreen.resetActionButtons();
        mainScreen.showActionButtonWithIcon(1, R.drawable.menu_dots_icon);
        mainScreen.showBackIcon();
    }


    /**
     * Types 2 and 3 both show the beneficiary block. Type 1 shows the regular-transfer label and
     * lets bindDestination choose the block. Any other value leaves the containers as the layout
     * set them.
     */
    private void setTransferType(int transferType) {
        onMessage("TRANSFER TYPE:" + transferType);
        this.transferType = transferType;
        if (this.transferType == 2 || this.transferType == 3) {
            transferTypeView.setText(getString(R.string.transfer_type__beneficiary));
            destinationAccountContainer.setVisibility(View.GONE);
            beneficiaryContainer.setVisibility(View.VISIBLE);
            bindBeneficiary();
        } else if (this.transferType == 1) {
            transferTypeView.setText(getString(R.string.transfer_type__regular_transfer));
            bindDestination();
        }
    }

    private void bindDestination() {
        // For example, a schedule with a destination account gives 1 and shows the own-account
        // block. A missing destination gives 0 and shows the beneficiary block.
        destinationAccountId = schedule.getDestinationAccount() != null ? 1 : 0; // -1 is default id

        switch (destinationAccountId) {
            case 0:
                destinationLabelView.setText(getString(R.string.transfer_destination__detail));
                destinationAccountContainer.setVisibility(View.GONE);
                beneficiaryContainer.setVisibility(View.VISIBLE);

                // A regular transfer without a destination account is shown the same way as a
                // beneficiary transfer. If there is no beneficiary either, the destination number
                // is shown as the name.
                bindBeneficiary();
                break;
            case 1:
                // case for own account destination
                destinationLabelView.setText(getString(R.string.transfer_destination__one_of_my_accounts));
                destinationAccountContainer.setVisibility(View.VISIBLE);
                beneficiaryContainer.setVisibility(View.GONE);

                destinationAccountNumberView.setText(schedule.getDestinationAccountNumber());
                destinationAccountNameView.setText(getAccountName(schedule.getDestinationAccount()));
                break;
        }
    }

    /**
     * Linear search of the account list by the schedule's origin id. Returns an empty string when
     * the id is not in the list.
     */
    private String getOriginAccountName() {
        String accountName = "";
        final int originAccountId = schedule.getOriginAccount();

        for (AccountResponseData accountData : accounts) {
            if (originAccountId == accountData.getId()) {
                accountName = accountData.getDescription();
                break;
            }
        }

        return accountName;
    }

    /**
     * Same search as getOriginAccountName, but returns the account number; empty when the id is
     * absent.
     */
    private String getOriginAccountNumber() {
        String accountName = "";
        final int originAccountId = schedule.getOriginAccount();

        for (AccountResponseData accountData : accounts) {
            if (originAccountId == accountData.getId()) {
                accountName = accountData.getAccountNumber();
                break;
            }
        }

        return accountName;
    }

    /**
     * Looks up any account id in the list and returns its description, or an empty string when
     * there is no match.
     */
    private String getAccountName(int accountId) {
        String accountName = "";

        for (AccountResponseData accountData : accounts) {
            if (accountId == accountData.getId()) {
                accountName = accountData.getDescription();
                break;
            }
        }

        return accountName;
    }

    /**
     * bindPeriodLabel first sets periodView from the period code. Then 1 and 0 use the one-time
     * label and hide periodContainer, while values above 1 use the multi-times label, show it and
     * bind the end condition. For example, 4 gives the monthly text with a visible end condition.
     * Negative codes change nothing after the label step.
     */
    private void bindPeriod() {
        bindPeriodLabel();
        if (schedule.getPeriod() == 1) {
            periodLabelView.setText(getString(R.string.schedule__view__period_label__one_time));
            periodContainer.setVisibility(View.GONE);
        }else if (schedule.getPeriod() > 1) {
            periodLabelView.setText(getString(R.string.schedule__view__period_label__mult_times));
            periodContainer.setVisibility(View.VISIBLE);
            bindEndCondition();
        } else if (schedule.getPeriod() == 0) {
            // There is no case 0 in bindPeriodLabel, so periodView's text is set here.
            periodLabelView.setText(getString(R.string.schedule__view__period_label__one_time));
            periodView.setText(getString(R.string.period_meta__permanent));
            periodContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Maps period codes 1 to 5 to their label strings. Any other code, including 0, leaves
     * periodView unchanged.
     */
    private void bindPeriodLabel() {
        switch (schedule.getPeriod()) {
            case 1:
                periodView.setText(getString(R.string.period_meta__permanent));
                break;
            case 2:
                periodView.setText(getString(R.string.period_meta__quarterly));
                break;
            case 3:
                periodView.setText(getString(R.string.period_meta__semi_annualy));
                break;
            case 4:
                periodView.setText(getString(R.string.period_meta__monthly));
                break;
            case 5:
                periodView.setText(getString(R.string.period_meta__year_ly));
                break;
        }
    }

    /**
     * Mold 1 ends either by date or by a count. When both are set the date wins, and when neither
     * is set the views stay unchanged. Mold 2 hides both and shows the "never ends" label. Any
     * other value changes nothing.
     */
    private void bindEndCondition() {
        switch (schedule.getMold()) {
            case 1:
                if (schedule.getEndDate() != null) {
                    totalTimesContainer.setVisibility(View.GONE);
                    endDateView.setVisibility(View.VISIBLE);
                    endDateView.setText(DateFormatUtils.formatDate(schedule.getEndDate()));
                    endLabelView.setText(getString(R.string.end_long_term));
                } else if (schedule.getTotalTimes() != null) {
                    totalTimesContainer.setVisibility(View.VISIBLE);
                    endDateView.setVisibility(View.GONE);
                    totalTimesView.setText(String.valueOf(schedule.getTotalTimes()));
                    endLabelView.setText(getString(R.string.schedule__create__total_times));
                }
                break;
            case 2:
                endDateView.setVisibility(View.GONE);
                totalTimesContainer.setVisibility(View.GONE);
                endLabelView.setText(getString(R.string.never_ends));
                break;
        }
    }

    /**
     * With a beneficiary, shows its name and loads its image through ImageLoader from the URL
     * returned by UrlParams.appendToken, with a 1.5dp border converted to pixels. A missing URL
     * shows the default avatar with no border. Without a beneficiary, the image is hidden and the
     * destination account number is shown as the name.
     */
    private void bindBeneficiary() {
        beneficiary = schedule.getBeneficiary();
        if (beneficiary != null) {
            beneficiaryNameView.setText(beneficiary.getName());
            if (beneficiary.getImageURL() != null) {
                ImageLoader.getInstance().displayImage(UrlParams.appendToken(mainScreen, beneficiary.getImageURL()), beneficiaryImage);
                beneficiaryImage.setBorderWidth((float) ScreenUtils.dpToPx(mainScreen, 1.5f));
            } else {
                beneficiaryImage.setImageResource(R.drawable.default_avatar);
                beneficiaryImage.setBorderWidth(0.0f);
            }
        } else {
            String beneficiaryIdentifier = schedule.getDestinationAccountNumber();
            beneficiaryImage.setVisibility(View.GONE);
            beneficiaryNameView.setText(beneficiaryIdentifier);
        }
    }

    @Override
    public void handleAction(final String actionType, final Bundle messageData) {
        // Only this key is handled. wasUpdated is set when the fetch is started, not when it
        // succeeds.
        if (actionType.equals("UPDATE_SCHEDULE_ARG")) {
            requestUpdate();
            wasUpdated = true;
        }
    }

    private void requestUpdate() {
        onMessage("Update schedule details");

        // On success, hides the loader, replaces schedule with the fetched entity and binds every
        // view again.
        final WebRequests2.EntityHandler<ScheduleEntity> handler = new WebRequests2.EntityHandler<ScheduleEntity>() {
            @Override
            public void onSuccess(ScheduleEntity requestEntity) {
                mainScreen.hideLoader();
                schedule = requestEntity;
                bindDetails();
            }
        };

        mainScreen.showLoader();
        // The schedule's id, as a string, identifies which recurring transfer to fetch. webRequest
        // must already exist from startRequest.
        WebRequestsContainer.getInstance().getTransfersWebRequests().getTransferRecurring(mainScreen, webRequest, String.valueOf(schedule.getId()), handler);
    }

    @Override
    public boolean shouldRetain() {
        // After an update, clears the back stack, shows a new schedule list and returns true.
        // Otherwise it returns false and does nothing else.
        boolean cleared = false;
        if (wasUpdated) {
            mainScreen.clearBackStack();
            mainScreen.replaceFragment(ScheduleListFragment.newInstance());
            cleared = true;
        }
        return cleared;
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }
}
