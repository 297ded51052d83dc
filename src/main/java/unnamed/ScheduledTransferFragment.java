/*
 * Collects a scheduled transfer as one step inside a parent multi-step container: the destination
 * (one of the user's accounts, a picked beneficiary, or a typed account number with a name), the
 * amount, description, start date, regularity and end rule. Plain fields hold the form state.
 * onCreate fills them through restoreState, initViews writes them into the views and wires the
 * listeners, and readArguments copies them back into a Bundle that it stores in the parent's slot
 * 1. Pickers report results through handleAction by action key. A submit that passes validateForm
 * saves the state and advances the parent to its next step.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daimajia.swipe.SwipeLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import pt.inm.bancomais.entities.http.accounts.AccountResponseDataSelectable;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.beneficiary.BeneficiaryResponseData;

/**
 * The type parameter lets getParentContainer() return the TransferStepsFragment host that owns the
 * step state and navigation.
 */
public class ScheduledTransferFragment extends ChildFragment<TransferStepsFragment> {
	private static final String TAG = ScheduledTransferFragment.class.getSimpleName();

	//View Components
	private CustomEditText nibInput;
	private CustomTextView ownTypeButton;
	private CustomTextView accountTypeButton;
	private View accountSelectorView;
	private CustomTextView beneficiaryNameLabel;
	private CustomEditText beneficiaryNameInput;
	private CustomTextView beneficiaryDestinationLabel;
	private ImageView pickBeneficiaryIcon;
	private ImageView clearBeneficiaryIcon;
	private CustomTextView infoLabel;
	private CustomEditText amountInput;
	private CustomEditText descriptionInput;
	private CustomEditText numberOfTimesInput;
	private CustomTextView ownerDescription;
	private CustomTextView accountNumberLabel;
	private CustomTextView accountDescriptionLabel;
	private CustomTextView regularityLabel;
	private CustomTextView startDateLabel;
	private CustomTextView endDateLabel;
	private CustomTextView periodicityLabel;
	private CustomTextView endOptionLabel;
	private CustomTextView submitButton;
	private CustomTextView currencyLabel;
	private CustomTextView noAccountLabel;
	private SwipeLayout swipeLayout;
	private LinearLayout beneficiaryCardLayout;
	private RoundedImageView beneficiaryAvatar;
	private LinearLayout nibLayout;
	private LinearLayout beneficiaryFieldsLayout;
	private LinearLayout periodicityLayout;
	private LinearLayout manualEntryLayout;
	private LinearLayout numberOfTimesLayout;
	//Data
	private BeneficiaryResponseData beneficiary;
	/**
	 * Comes from the parent's filtered list in initViews and is passed to the account picker.
	 * handleAction indexes this same list with the position the picker returns.
	 */
	private ArrayList<AccountResponseData> accounts;
	private AccountResponseData selectedAccount;
	/**
	 * Source account read from the parent's validation state. It supplies only the currency label.
	 */
	private AccountResponseData fromAccount;
	private MainScreen mainScreen;

	private String[] regularityOptions;
	private String[] endOptions;
	/**
	 * 0 is the beneficiary or typed-number destination and 1 is the own-account selector. -1 means
	 * unset, and setOwnerType treats it as 0.
	 */
	private int ownerType = -1;
	/**
	 * 2 is a single transfer and 3 is a repeating one. setPeriodicity maps -1 to 2.
	 */
	private int periodicityType = -1;
	/**
	 * Written to and read from the Bundle, but nothing shown here assigns it other than
	 * restoreState.
	 */
	private int regularityState = -1;
	/**
	 * 4 means an end date, 5 means a number of times, 6 means the first end option. setEndOption
	 * maps -1 to 6.
	 */
	private int endOption = -1;
	private boolean tempActiveStatus;
	/**
	 * A startDay or endDay of 0 means no date fields were restored. initViews then derives them
	 * from the date string or a default.
	 */
	private int startDay;
	private int startMonth;
	private int startYear;
	private int endDay;
	private int endMonth;
	private int endYear;
	private String beneficiaryName;
	private String transferType;
	/**
	 * A value of 1 switches the number field to IBAN length and to NIB/IBAN validation. Any other
	 * value uses a 14-character numeric field.
	 */
	private int transferTypeState;
	private String nibIban;
	private String amount;
	private String description;
	private String startDate;
	private String endDate;
	private String numberOfTimes;
	private String regularity;
	/**
	 * Equals the chosen regularity position plus 1, so the default of 1 matches the first option.
	 */
	private int periodId = 1;
	private String endOptionText;
	/**
	 * Captured once in onCreate and used as the default start date. The default end date reads the
	 * clock again instead.
	 */
	private CalendarDate today;

	public ScheduledTransferFragment()
	{

	}

	/**
	 * Stores the bundle as fragment arguments. onCreate reads it when there is no saved instance
	 * state.
	 */
	public static ScheduledTransferFragment newInstance(Bundle data)
	{
		ScheduledTransferFragment f =  new ScheduledTransferFragment();
		f.setArguments(data);
		return f;
	}

	@Override
	protected void setupViews() {

		// A destination among the user's own accounts must not carry a beneficiary picked while
		// the other mode was active.
		if(ownerType == 1 )
		{
			beneficiary = null;
		}
		// readArguments pushes the form into the parent's slot 1 before the step changes, so the
		// next step can read it there.
		Bundle data = new Bundle();
		readArguments(data);
		getParentContainer().nextStep();
	}

	@Override
	protected void setupListeners() {
		// Moves the parent back one step. shouldRetain calls this.
		getParentContainer().previousStep();
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void readArguments(Bundle args) {
		// Keys must match the ones restoreState reads. A value written under one key and read
		// under another silently comes back as 0 or null.
		args.putParcelable("ACCOUNT_ENTITY_ARG", selectedAccount);
		args.putString("TRANSFER_TYPE_ARG", transferType);
		args.putInt("TRANSFER_TYPE_STATE_ARG", transferTypeState);
		args.putInt("OWNER_STATE_ARG", ownerType);
		args.putInt("TRANSFER_PERIODICITY_STATE_ARG", periodicityType);
		args.putInt("REGULARITY_STATE_ARG", regularityState);
		args.putInt("PERIOD_ID_ARG",periodId);

		// The view values are read live here, so this must run only after bindViews. It overwrites
		// the cached string fields with what is on screen.
		nibIban = nibInput.getText().toString();
		args.putString("NIB_IBAN_ARG", nibIban);

		amount = amountInput.getText().toString();
		args.putString("AMOUNT_ARG",amount);

		description = descriptionInput.getText().toString();
		args.putString("DESCRIPTION_ARG",description);

		// The dates travel both as formatted label text and as the day, month and year numbers
		// below. restoreState reads both forms.
		startDate = startDateLabel.getText().toString();
		args.putString("DATE_ARG",startDate);

		endDate = endDateLabel.getText().toString();
		args.putString("END_DATE_ARG",endDate);

		regularity = regularityLabel.getText().toString();
		args.putString("REGULARITY_ARG",regularity);

		endOptionText = endOptionLabel.getText().toString();
		args.putString("END_OPTIONS_ARG",endOptionText);
		args.putInt("TRANSFER_OPERATION_END_STATE_ARG",endOption);

		numberOfTimes = numberOfTimesInput.getText().toString();
		args.putString("NUMBER_TIMES_ARG",numberOfTimes);

		args.putInt("MIN_DATE_DAY_ARG", startDay);
		args.putInt("MIN_DATE_MONTH_ARG", startMonth);
		args.putInt("MIN_DATE_YEAR_ARG", startYear);
		args.putInt("MIN_END_DATE_DAY_ARG", endDay);
		args.putInt("MIN_END_DATE_MONTH_ARG", endMonth);
		args.putInt("MIN_END_DATE_YEAR_ARG", endYear);

		args.putParcelable("BENEFICIARY_ITEM_ARG", beneficiary);
		args.putBoolean("TEMP_ACTIVE_STATUS", tempActiveStatus);

		// The typed beneficiary name is only saved in the beneficiary mode. In own-account mode
		// the key is absent, and restoreState then gets null.
		if(ownerType == 0)
		{
			beneficiaryName = beneficiaryNameInput.getText().toString();
			args.putString("BENEFICIARY_NAME_ARG", beneficiaryName);
		}

		// Besides filling args, this hands the bundle to the parent. That is why onPause and
		// setupViews call it with a throwaway Bundle.
		getParentContainer().setStateBundle(1, args);
	}

	@Override
	protected void restoreState(Bundle args)
	{
		// Missing int keys read back as 0, not as the -1 defaults. Missing string and parcelable
		// keys read back as null.
		selectedAccount = args.getParcelable("ACCOUNT_ENTITY_ARG");
		transferType = args.getString("TRANSFER_TYPE_ARG");
		transferTypeState =args.getInt("TRANSFER_TYPE_STATE_ARG");
		ownerType = args.getInt("OWNER_STATE_ARG");
		periodicityType = args.getInt("TRANSFER_PERIODICITY_STATE_ARG");
		regularityState = args.getInt("REGULARITY_STATE_ARG");
		amount = args.getString("AMOUNT_ARG");
		description = args.getString("DESCRIPTION_ARG");
		startDate = args.getString("DATE_ARG");
		numberOfTimes = args.getString("NUMBER_TIMES_ARG");
		nibIban = args.getString("NIB_IBAN_ARG");
		regularity = args.getString("REGULARITY_ARG");
		startDay = args.getInt("MIN_DATE_DAY_ARG");
		startMonth = args.getInt("MIN_DATE_MONTH_ARG");
		startYear = args.getInt("MIN_DATE_YEAR_ARG");
		endDay= args.getInt("MIN_END_DATE_DAY_ARG");
		endMonth = args.getInt("MIN_END_DATE_MONTH_ARG");
		endYear = args.getInt("MIN_END_DATE_YEAR_ARG");
		endOptionText = args.getString("END_OPTIONS_ARG");
		endOption = args.getInt("TRANSFER_OPERATION_END_STATE_ARG");
		endDate =  args.getString("END_DATE_ARG");
		beneficiary = args.getParcelable("BENEFICIARY_ITEM_ARG");
		tempActiveStatus = args.getBoolean("TEMP_ACTIVE_STATUS");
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


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainScreen = (MainScreen)  getActivity();

		// Saved instance state takes precedence over the creation arguments. With neither, the
		// field defaults stay in place.
		if ( savedInstanceState != null )
		{
			logDebug("Restore from SavedInstance");
			restoreState(savedInstanceState);
		}
		else if (getArguments() != null)
		{
			logDebug("Restore from getArguments");
			restoreState(getArguments());
		}
		else
		{
			logDebug("ALL NULL");
		}
		today = CalendarDate.now();
		// The option arrays must exist before initViews, which indexes regularityOptions[0] and
		// endOptions through setEndOption.
		loadRegularityOptions();
		loadEndOptions();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the current form into outState under the same keys that restoreState reads back.
		readArguments(outState);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_scheduled_transfer, container, false);
	}


	@Override
	protected void bindViews(ViewGroup content) {
		ownTypeButton = (CustomTextView)content.findViewById(R.id.own_account_button);
		accountTypeButton = (CustomTextView)content.findViewById(R.id.other_account_button);
		periodicityLabel = (CustomTextView)content.findViewById(R.id.transfer_periodicity);
		accountSelectorView = content.findViewById(R.id.accounts_layout);
		beneficiaryFieldsLayout = (LinearLayout) content.findViewById(R.id.beneficiary_input_field);
		ownerDescription = (CustomTextView)content.findViewById(R.id.owner_description_label);
		periodicityLayout = (LinearLayout) content.findViewById(R.id.periodicity_layout);
		infoLabel = (CustomTextView)content.findViewById(R.id.transfer_operation_end_description);
		submitButton = (CustomTextView)content.findViewById(R.id.submit_button);
		nibInput = (CustomEditText) content.findViewById(R.id.nib_input);
		amountInput = (CustomEditText) content.findViewById(R.id.amount_input);
		accountDescriptionLabel = (CustomTextView)content.findViewById(R.id.account_description);
		accountNumberLabel = (CustomTextView) content.findViewById(R.id.account_number);
		descriptionInput = (CustomEditText) content.findViewById(R.id.description_input);
		// Same view as the earlier periodicityLabel lookup, so the field ends up with the same
		// reference.
		periodicityLabel = (CustomTextView) content.findViewById(R.id.transfer_periodicity);
		startDateLabel = (CustomTextView)content.findViewById(R.id.start_date_label);
		regularityLabel = (CustomTextView)content.findViewById(R.id.transfer_regularity);
		numberOfTimesInput = (CustomEditText)content.findViewById(R.id.transfer_times_input);
		// nibLayout comes from manual_entry_layout, while manualEntryLayout below comes from
		// swipe_host. The names do not follow the ids.
		nibLayout = (LinearLayout)content.findViewById(R.id.manual_entry_layout);
		endDateLabel = (CustomTextView)content.findViewById(R.id.end_date_label);
		endOptionLabel = (CustomTextView)content.findViewById(R.id.transfer_operation_end_selector);
		numberOfTimesLayout = (LinearLayout)content.findViewById(R.id.transfer_times_layout);
		pickBeneficiaryIcon = (ImageView)content.findViewById(R.id.pick_beneficiary_icon);
		beneficiaryCardLayout = (LinearLayout)content.findViewById(R.id.beneficiary_entry);
		beneficiaryAvatar = (RoundedImageView)content.findViewById(R.id.beneficiary_avatar);
		beneficiaryNameLabel = (CustomTextView)content.findViewById(R.id.beneficiary_name_label);
		beneficiaryDestinationLabel = (CustomTextView)content.findViewById(R.id.beneficiary_account_number_label);
		clearBeneficiaryIcon = (ImageView)content.findViewById(R.id.discard_beneficiary_icon);
		swipeLayout = (SwipeLayout) content.findViewById(R.id.swipe_layout);
		manualEntryLayout = (LinearLayout)content.findViewById(R.id.swipe_host);
		beneficiaryNameInput = (CustomEditText) content.findViewById(R.id.beneficiary_name);
		noAccountLabel = (CustomTextView) content.findViewById(R.id.no_account);
		currencyLabel = (CustomTextView) content.findViewById(R.id.currency_label);
	}

	@Override
	protected void initViews() {
		accounts = getParentContainer().getFilteredList();
		submitButton.setText(getString(R.string.submitLabel));

		// An account restored in onCreate is kept while the filtered list still holds it; otherwise
		// the host's default from that list is used. A null result disables the selector in
		// updateAccountInfo.
		selectedAccount = mainScreen.findRestoredOrDefaultAccount(accounts, selectedAccount);



		// The parent's validation state must hold an AccountResponseDataSelectable under this key.
		// Otherwise the cast or the call on a null result throws here.
		fromAccount = ((AccountResponseDataSelectable)getParentContainer().getValidationState().getParcelable("ACCOUNT_list_ITEM_ARG")).getAccountResponseData();
		updateAccountInfo();

		// Runs before the restored number is put back into nibInput, so the length filter is
		// already in place when setText runs.
		setTransferType(getParentContainer().getTransferType());

		nibInput.setText(nibIban);
		amountInput.setText(amount);
		descriptionInput.setText(description);

		beneficiaryNameInput.setText(beneficiaryName);

		// Returning false leaves the long click unconsumed after opening the swipe layout.
		swipeLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				swipeLayout.open();
				return false;
			}
		});

		// Example: if restoreState produced startDay 0 and startDate "05-03-24", the string is
		// parsed with the "dd-MM-yy" pattern. With no string at all, today's date from onCreate is
		// used.
		if(startDay == 0)
		{
			if(startDate != null)
			{
				CalendarDate d = DateFormatUtils.parseDate(startDate, "dd-MM-yy");
				startDay = d.getDay();
				startMonth = d.getMonth();
				startYear = d.getYear();
			}
			else
			{
				setDefaultStartDate();
			}
		}
		// Reformatting from the numbers keeps the label and the cached string in the format that
		// DateFormatUtils.formatDate produces.
		startDate = DateFormatUtils.formatDate(startDay, startMonth, startYear);
		startDateLabel.setText(startDate);

		if(endDay == 0)
		{
			if(endDate != null)
			{
				CalendarDate d = DateFormatUtils.parseDate(endDate, "dd-MM-yy");
				endDay = d.getDay();
				endMonth = d.getMonth();
				endYear = d.getYear();
			}
			else
			{
				setDefaultEndDate();
			}
		}
		endDate = DateFormatUtils.formatDate(endDay, endMonth, endYear);
		endDateLabel.setText(endDate);

		// A null regularity means nothing was restored or chosen, so the first option is shown.
		regularityLabel.setText((regularity == null)? regularityOptions[0] : regularity );

		// Each of these three calls maps -1 to its default and updates the views.
		// setPeriodicity(2) also calls setEndOption(6).
		setOwnerType(ownerType);
		setPeriodicity(periodicityType);
		setEndOption(endOption);
		// Must come after setEndOption, which always writes "1" into this field. A restored count
		// would otherwise be lost.
		if(numberOfTimes != null)
		{
			numberOfTimesInput.setText(numberOfTimes);
		}

		ownTypeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOwnerType(0);
			}
		});
		accountTypeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOwnerType(1);
			}
		});

		startDateLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action key "DATE_KEY_ARG" routes the picked date back to the start-date
				// branch of handleAction.
				DatePickerDialogFragment.newInstance("DATE_KEY_ARG",
						startDay, startMonth, startYear)
						.show(getActivity().getSupportFragmentManager(), TAG);
			}
		});

		accountSelectorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position the picker returns indexes this accounts list in handleAction.
				AccountPickerDialog.showAccounts((BaseScreen)getActivity(), accounts);
			}
		});

		regularityLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key "REGULARITY_ARG" comes back to handleAction with the chosen position
				// under "SELECTED_POS".
				OptionPickerDialog.show((BaseScreen)getActivity(), regularityOptions, "REGULARITY_ARG");
			}
		});

		endOptionLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog returns the chosen text, not a position. handleAction maps it back by
				// comparing it with endOptions.
				OptionPickerDialog.show((BaseScreen)getActivity(), endOptions, "END_OPTIONS_ARG");
			}
		});

		endDateLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialogFragment.newInstance("END_DATE_KEY_ARG",
						endDay, endMonth, endYear)
						.show(getActivity().getSupportFragmentManager(), TAG);
			}
		});

		currencyLabel.setText(fromAccount.getCurrency());
		pickBeneficiaryIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainScreen.showPopUpDialog(BeneficiaryListFragment2.newInstance());
			}
		});

		clearBeneficiaryIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swipeLayout.close();
				resetBeneficiary();
			}
		});

		// Added after amountInput.setText(amount), so the restored amount is not passed through
		// this watcher.
		amountInput.addTextChangedListener(AmountFormatter.createMaxAmountWatcher(amountInput, 1000000));
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If validation fails, validateForm has already shown every problem in one message
				// and the step stays put.
				if(validateForm())
				{
					setupViews();
				}
			}
		});
	}


	/**
	 * With no account, only the selector is disabled and the empty label shown. The description
	 * and number labels keep whatever text they had.
	 */
	private void updateAccountInfo() {
		if(selectedAccount != null) {
			accountDescriptionLabel.setText(selectedAccount.getDescription());
			accountNumberLabel.setText(selectedAccount.getAccountNumber());
		}else {
			accountSelectorView.setEnabled(false);
			noAccountLabel.setVisibility(View.VISIBLE);
		}


	}

	/**
	 * Also stores the type, which validateForm later reads to choose between NIB/IBAN checks and
	 * the account-length check.
	 */
	private void setTransferType(int type)
	{
		transferTypeState = type;
		if(transferTypeState == 1)
		{
			nibLayout.setVisibility(View.GONE);
			nibInput.setHint(R.string.nibIbanLabel);
			setMaxLength(nibInput, NibValidator.IBAN_LENGTH);
		}
		else
		{
			nibLayout.setVisibility(View.VISIBLE);
			nibInput.setHint(R.string.nibLabel);
			setMaxLength(nibInput, 14);
			// The numeric input type is set only in the 14-character branch.
			nibInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}

	private void setMaxLength(EditText input, int max)
	{
		// Replaces the whole filter array, so any earlier filters on the field are dropped.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
	}

	@Override
	public boolean shouldRetain() {
		// Each call steps the parent back before reporting that the fragment should be retained.
		setupListeners();
		return true;
	}

	@Override
	public void onSelectionChanged(int option) {
		switch (option)
		{
			// Only option 1 has an effect: it triggers the activity's back handling. Every other
			// option is ignored.
			case 1:
				mainScreen.onBackPressed();
				break;
		}
	}

	/**
	 * Undoes updateBeneficiaryView: it brings back the typed-number path and disables swiping. It
	 * then animates the fields layout height from the small to the big dimension over a duration
	 * of 300.
	 */
	private void resetBeneficiary()
	{
		beneficiaryCardLayout.setVisibility(View.GONE);
		nibInput.setVisibility(View.VISIBLE);
		nibInput.setEnabled(true);
		pickBeneficiaryIcon.setVisibility(View.VISIBLE);

		manualEntryLayout.setVisibility(View.VISIBLE);
		swipeLayout.setSwipeEnabled(false);

		beneficiary = null;
		beneficiaryNameInput.setText("");
		ViewResizer.animateHeight(beneficiaryFieldsLayout, 300, (int)getResources().getDimension(R.dimen.small_entry_button_height), (int)getResources().getDimension(R.dimen.big_entry_button_height), null);
	}

	private void loadRegularityOptions()
	{
		// Order matters: handleAction treats position 0 as a single transfer and stores periodId
		// as position + 1.
		regularityOptions = new String[]{
			getString(R.string.singleRegularity),
				getString(R.string.dailyRegularity),
				getString(R.string.weeklyRegularity),
				getString(R.string.monthlyRegularity),
				getString(R.string.yearlyRegularity)
		};
	}

	private void setOwnerType(int tag)
	{
		// Any tag other than -1, 0 or 1 is stored as it is without touching the views.
		switch (tag == -1 ?  0 : tag)
		{
			case 0:
				ownerType = 0;
				ownTypeButton.setSelected(true);
				accountTypeButton.setSelected(false);
				ownerDescription.setText(getString(R.string.nibOrIbanLabel));
				accountSelectorView.setVisibility(View.GONE);
				beneficiaryFieldsLayout.setVisibility(View.VISIBLE);
				// A beneficiary kept from earlier shows its card again when switching back to this
				// mode.
				updateBeneficiaryView();
				break;
			case 1:
				ownerType = 1;
				ownTypeButton.setSelected(false);
				accountTypeButton.setSelected(true);
				ownerDescription.setText(getString(R.string.accountOwner));
				accountSelectorView.setVisibility(View.VISIBLE);
				beneficiaryFieldsLayout.setVisibility(View.GONE);
				// The beneficiary fields are hidden here, but beneficiary itself is kept until
				// setupViews clears it on submit.
				manualEntryLayout.setVisibility(View.GONE);
				break;
			default:
				ownerType = tag;
				break;
		}
	}

	private void loadEndOptions()
	{
		// Positions 0, 1 and 2 pair with end options 6, 4 and 5 in setEndOption and handleAction.
		endOptions = new String[]
		{
			getString(R.string.indefiniteEndOption),
			getString(R.string.schedulEndDateOption),
			getString(R.string.schedulTimesOption)
		};
	}

	private void setPeriodicity(int option)
	{
		switch (option == -1? 2 : option)
		{
			case 2:
				periodicityType = 2;
				periodicityLabel.setText(getString(R.string.onceType));
				periodicityLayout.setVisibility(View.GONE);
				// A single transfer forces the end option to 6. This also resets the count to "1"
				// and recomputes the end date.
				setEndOption(6);
				break;
			case 3:
				periodicityType = 3;
				periodicityLabel.setText(getString(R.string.repeatTransferOption));
				// Repeating leaves the current end option in place. The user picks one through
				// endOptionLabel.
				periodicityLayout.setVisibility(View.VISIBLE);

				break;
			default:
				periodicityType = option;
				break;
		}
	}

	private void setEndOption(int option)
	{
		switch (option == -1? 6:option)
		{
			case 4:
				endOption = 4;
				numberOfTimesLayout.setVisibility(View.GONE);
				endDateLabel.setVisibility(View.VISIBLE);
				endOptionLabel.setText(endOptions[1]);
				break;

			case 5:
				endOption = 5;
				numberOfTimesLayout.setVisibility(View.VISIBLE);
				endDateLabel.setVisibility(View.GONE);
				endOptionLabel.setText(endOptions[2]);
				// Recomputes the end date from CalendarDate.now().plus(1) whenever the count or
				// first option is chosen. Only option 4 keeps the picked date.
				setDefaultEndDate();
				break;

			case 6:
				endOption = 6;
				endDateLabel.setVisibility(View.GONE);
				numberOfTimesLayout.setVisibility(View.GONE);
				endOptionLabel.setText(endOptions[0]);
				setDefaultEndDate();
				break;

			default:
				endOption = option;
				break;
		}
		// This runs for every option, including unknown ones, so each call replaces the count in
		// the field with 1. In initViews the restored count is written after it runs.
		numberOfTimesInput.setText("1");
	}

	@Override
	public void handleAction(String action, Bundle data) {
		super.handleAction(action, data);
		if(action.equals("DATE_KEY_ARG"))
		{
			startDay =  data.getInt("DAY_ARG");
			startMonth = data.getInt("MONTH_ARG");
			startYear = data.getInt("YEAR_ARG");
			startDateLabel.setText(DateFormatUtils.formatDate(startDay, startMonth, startYear));
		}
		else if(action.equals(AccountPickerDialog.DEFAULT_CALLBACK_KEY))
		{
			int pos = data.getInt("SELECTED_POSITION");
			// SELECTED_POSITION is assumed to be within accounts, the same list the picker was
			// shown.
			selectedAccount = accounts.get(pos);
			updateAccountInfo();
		}
		else if(action.equals("REGULARITY_ARG"))
		{
			int pos = data.getInt("SELECTED_POS");
			logDebug("Selected pos:"+pos);
			regularity = regularityOptions[pos];
			regularityLabel.setText(regularity);
			// Example: picking position 2 stores periodId 3 and calls setPeriodicity(3). Position
			// 0 gives periodId 1 and a single transfer.
			periodId = pos + 1;

			if(pos == 0) {
				setPeriodicity(2);
			}else {
				setPeriodicity(3);
			}

		}
		else if(action.equals("END_OPTIONS_ARG"))
		{
			endOptionText = data.getString("SELECTED_OPTION");
			endOptionLabel.setText(endOptionText);
			// Text that matches none of the three options still sets the label and endOptionText,
			// but endOption stays unchanged.
			if(endOptionText.equals(endOptions[0]))
			{
				setEndOption(6);
			}
			else if(endOptionText.equals(endOptions[1]))
			{
				setEndOption(4);
			}
			else if(endOptionText.equals(endOptions[2]))
			{
				setEndOption(5);
			}
		}
		else if(action.equals("END_DATE_KEY_ARG"))
		{
			endDay =  data.getInt("DAY_ARG");
			endMonth = data.getInt("MONTH_ARG");
			endYear = data.getInt("YEAR_ARG");
			endDateLabel.setText(DateFormatUtils.formatDate(endDay, endMonth, endYear));
		}
		else if(action.equals("FROM_BENEFICIARY_KEY"))
		{
			// Only the card is refreshed. ownerType is not changed here.
			beneficiary = data.getParcelable("BENEFICIARY_INFO_KEY");
			updateBeneficiaryView();
		}

	}

	private void updateBeneficiaryView()
	{
		logDebug("Try Load Beneficiary");
		if ( beneficiary != null )
		{

			manualEntryLayout.setVisibility(View.GONE);
			beneficiaryCardLayout.setVisibility(View.VISIBLE);
			nibInput.setVisibility(View.GONE);
			nibInput.setText("");
			nibInput.setEnabled(false);
			pickBeneficiaryIcon.setVisibility(View.GONE);
			swipeLayout.setSwipeEnabled(true);
			// The height is set straight on the layout params with no animation. resetBeneficiary
			// animates it back to the big height.
			beneficiaryFieldsLayout.getLayoutParams().height = (int)getResources().getDimension(R.dimen.small_entry_button_height);
			beneficiaryNameLabel.setText(beneficiary.getName());
			beneficiaryDestinationLabel.setText(beneficiary.getGenericDestination());
		}
		else
		{
			// Without a beneficiary, only the manual entry area is shown. Whatever the nib field
			// and card were set to is left as it is.
			swipeLayout.setSwipeEnabled(false);
			manualEntryLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Bundle data = new Bundle();
		// Only the side effect counts here: readArguments stores the bundle in the parent's slot
		// 1.
		readArguments(data);
	}

	private void setDefaultStartDate()
	{
		startDay = today.getDay();
		startMonth = today.getMonth();
		startYear = today.getYear();
	}


	private void setDefaultEndDate()
	{
		CalendarDate date = CalendarDate.now().plus(1);
		endDay = date.getDay();
		endMonth = date.getMonth();
		endYear = date.getYear();
	}

	@Override
	public String computeLogTag() {
		return TAG;
	}


	private boolean validateForm()
	{
		boolean isValid = true;
		StringBuilder builder = new StringBuilder();

		// The number and name are only checked when no beneficiary is picked, because a picked
		// beneficiary supplies the destination.
		if ( ownerType == 0 && beneficiary == null )
		{
			String nib = nibInput.getText().toString();
			// Missing fields are added with appendLocalizedLine using host, while format errors
			// use appendLine with a ready error string.
			if ( nib.length() == 0 )
			{
				StringUtils.appendLocalizedLine(host, builder, getString(R.string.nibOrIbanLabel));
				isValid = false;
			}
			else if ( transferTypeState == 1 )
			{
				// With IBAN-length mode, an all-digit entry is checked as a NIB and anything else
				// as an IBAN.
				if ( TextUtils.isDigitsOnly(nib) )
				{
					// Assigning rather than and-ing is enough here, because nothing earlier in
					// this method can have cleared isValid.
					isValid = NibValidator.isValidNib(nib);
					if ( !isValid )
					{
						StringUtils.appendLine(builder, getString(R.string.invalidNibError));
					}
				}
				else
				{
					isValid = NibValidator.isValidIban(nib);
					if ( !isValid )
					{
						StringUtils.appendLine(builder, getString(R.string.invalidIbanError));
					}
				}
			}
			else
			{
				isValid = AccountUtils.isShortEnough(nib);
				if ( !isValid )
				{
					StringUtils.appendLine(builder, getString(R.string.invalidAccountNumberError));
				}
			}

			if ( beneficiaryNameInput.getText().length() == 0 )
			{
				StringUtils.appendLocalizedLine(host, builder, getString(R.string.beneficiaryNameLabel));
				isValid = false;
			}
		}

		if ( ownerType == 1 && selectedAccount == null )
		{
			StringUtils.appendLocalizedLine(host, builder, getString(R.string.accountOwner));
			isValid = false;
		}

		String amount = amountInput.getText().toString();
		if ( amount.length() == 0 )
		{
			StringUtils.appendLocalizedLine(host, builder, getString(R.string.transferAmount));
			isValid = false;
		}

		// The count is only required for a repeating transfer that ends after a number of times.
		if ( periodicityType == 3 && endOption == 5 && numberOfTimesInput.getText().length() == 0 )
		{
			StringUtils.appendLocalizedLine(host, builder, getString(R.string.schedulTimesOption));
			isValid = false;
		}

		if ( !isValid )
		{
			mainScreen.showMessage(builder.toString());
		}

		return isValid;
	}



}
