/*
 * Runs a four-step payment flow as tabs: account selection, a summary form, a result screen and
 * confirmation. selectTab swaps the child fragment, restyles the four labels and tracks currentTab
 * and maxTab, the highest tab reached, which gates clicks on earlier tabs. Children drive the flow
 * through nextTab, previousTab, setStateArgs, onNextClicked and reset, while subclasses supply the
 * form layout, validations, card info and challenge submission. All step state is written in
 * onSaveInstanceState and read back in onCreate under the same keys.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pt.inm.bancomais.applications.BancoMaisApplication;
import pt.inm.bancomais.entities.local.ValidationInfoEntity;
import pt.inm.bancomais.entities.local.payments.PaymentCardInfoEntity;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

public abstract class PaymentTabsFragment extends ParentFragment {

	public static final String TAG = PaymentTabsFragment.class.getSimpleName(); 
	
   	/* ================================================================================================== */
	/* FIELDS 															  								  */
	/* ================================================================================================== */

	protected MainScreen activity;

	private CustomTextView tab0Label;
	private CustomTextView tab1Label;
	private CustomTextView tab2Label;
	private CustomTextView tab3Label;

	/**
	 * Highest tab reached so far; -1 means none. Reaching TAB_CONFIRM sets it back to -1, so the
	 * tab labels stop responding to clicks.
	 */
	private int maxTab = -1;
	private PaymentSummaryFragment summaryFragment;
	private PaymentResultFragment resultFragment;

	private final int TAB_DATA = 0;
	private final int TAB_VALIDATION = 1;
	private final int TAB_CARD = 2;
	private final int TAB_CONFIRM = 3;

	/**
	 * Stays -1 until the first selectTab; initViews uses -1 to start at TAB_DATA.
	 */
	private int currentTab = -1;
	
	/**
	 * Stored by setStateArgs for TAB_VALIDATION and given as arguments to a newly created summary
	 * child.
	 */
	private Bundle dataArgs;

	/**
	 * Stored by setStateArgs for TAB_CARD. It is given to the account selection child, to
	 * restoreState in initFlow and to the result child under DATA_STATE_ARG.
	 */
	private Bundle validationArgs;
	
	private PaymentCardInfoEntity cardInfo;

	private ArrayList<ValidationInfoEntity> validations;
	
	/* ================================================================================================== */
    /* LIFECYCLE METHODS 															      				  */
    /* ================================================================================================== */

	protected String currency;
	
	public PaymentTabsFragment() {
		// Read once, at construction, from the application instance.
		currency = BancoMaisApplication.getInstance().getCurrency();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.activity = (MainScreen) getActivity();

		if (savedInstanceState != null) {
			currentTab = savedInstanceState.getInt("current_child_frag");
			this.dataArgs = savedInstanceState.getBundle("DATA_STATE_ARG");
			this.validationArgs = savedInstanceState.getBundle("VALIDATION_STATE_ARG");
			this.maxTab = savedInstanceState.getInt("ACCOUNT_LAST_STATE_ARG");
			this.validations = savedInstanceState.getParcelableArrayList("VALIDATION_LIST_ARG");
			this.cardInfo = savedInstanceState.getParcelable("PAYMENT_CARD_INFO_DATA_ARG");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		updateHeader();
	}
	
	private void updateHeader() {
		// The title is asked from the subclass on every resume.
		activity.setTitle(getTitle());
		activity.showBackIcon();
	}

	@Override
	protected int getColumnCount() {
		return 4;
	}
	
	
	/* ================================================================================================== */
    /* ABSTRACT METHODS 														                    	  */
    /* ================================================================================================== */
	
	protected abstract void restoreState(Bundle savedInstanceState);
	
	protected abstract void submitChallenge(AccountResponseData accountData, ChallengeQueryStringArgs challengeCode);
	
	protected abstract void bindPaymentViews(ViewGroup container);
	
	protected abstract int getLayoutId();
	
	protected abstract void onClear();
	
	protected abstract String getTitle();
	
	protected abstract boolean canProceed();
	
	protected abstract void clearData();
	
	protected abstract ArrayList<ValidationInfoEntity> getValidations();
	
	protected abstract void showValidations(ArrayList<ValidationInfoEntity> validations);
	
	protected abstract PaymentCardInfoEntity loadCardInfo();
	
	/* ================================================================================================== */
    /* PROTECTED METHODS 														                    	  */
    /* ================================================================================================== */

	protected String getOperatorName(PaymentOperatorResponseData operator) {
		String operatorName = null;
		
		if (operator != null) {
			operatorName = operator.getName();
		}
		
		return operatorName;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keys match those read in onCreate; both tab indexes are saved as ints, so -1 survives a
		// restore.
		outState.putInt("current_child_frag", currentTab);
		outState.putInt("ACCOUNT_LAST_STATE_ARG", maxTab);
		outState.putBundle("DATA_STATE_ARG", this.dataArgs);
		outState.putBundle("VALIDATION_STATE_ARG", this.validationArgs);
		outState.putParcelableArrayList("VALIDATION_LIST_ARG", this.validations);
		outState.putParcelable("PAYMENT_CARD_INFO_DATA_ARG", this.cardInfo);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.payment_tabs_layout, container, false);
	}

	@Override
	protected void bindViews(ViewGroup rootView) {
		tab1Label = (CustomTextView) rootView.findViewById(R.id.tab_1_label);
		tab0Label = (CustomTextView) rootView.findViewById(R.id.tab_0_label);
		tab2Label = (CustomTextView) rootView.findViewById(R.id.tab_2_label);
		tab3Label = (CustomTextView) rootView.findViewById(R.id.tab_3_label);
	}

	@Override
	protected void initViews() {
		// A restored tab is reselected; because it equals currentTab, its child is not replaced
		// again.
		if(currentTab == -1){
			selectTab(TAB_DATA);
		}
		else{
			selectTab(currentTab);
		}
		// Only the first three labels get the listener, and the listener reacts only to tabs 0 and
		// 1.
		tab1Label.setOnClickListener(tabClickListener);
		tab0Label.setOnClickListener(tabClickListener);
		tab2Label.setOnClickListener(tabClickListener);
	}

	protected void onNextClicked() {
		// When canProceed fails nothing changes. Otherwise the subclass's validations are stored
		// before the next tab is selected.
		if(canProceed()){
			setValidations(getValidations());

			nextTab();
		}
	}

	/**
	 * Returns false without launching when the activity holds no challenge. Otherwise it routes
	 * the challenge with operation id PAYMENT and returns true.
	 */
	protected boolean launchChallenge(){
		boolean hasChallenge = false;

		if(activity.getChallenge() != null){
			Bundle data = new Bundle();
			data.putParcelable("CHALLENGE_DATA_ARG_KEY", activity.getChallenge());
			data.putString("CONSTANT_OPERATION_ID", "PAYMENT");

			ChallengeLauncher.routeChallenge(activity, data);

			hasChallenge = true;
		}

		return hasChallenge;
	}

	protected void setValidations(ArrayList<ValidationInfoEntity> list) {
		this.validations = list;
	}
	
	/**
	 * Restores subclass state from validationArgs, loads card info, shows the stored validations
	 * and replaces the child with a result screen marked successful.
	 */
	protected void initFlow() {
		this.restoreState(validationArgs);

		cardInfo = loadCardInfo();
		showValidations(validations);
		showResult(true);
	}
	
	/* ================================================================================================== */
	/* PRIVATE METHODS 															  								  */
	/* ================================================================================================== */
	
	private void selectTab(int selectedTab) {

		switch(selectedTab){

		case TAB_DATA:
			showTextWithResize(tab1Label, getString(R.string.payment_inactive_tab_2));
			showTextWithResize(tab2Label, getString(R.string.payment_inactive_tab_3));
			showTextWithResize(tab3Label, getString(R.string.payment_inactive_tab_4));
			animateTextChange(tab0Label, getString(R.string.payment_active_tab_1));

			// Comparing with currentTab keeps the existing child when the same tab is selected
			// again.
			if (selectedTab != this.currentTab) {
				AccountSelectionFragment fragment = AccountSelectionFragment.newInstance(validationArgs);

				replaceChild(fragment);
			}

			currentTab = TAB_DATA;
			break;
		case TAB_VALIDATION:
			showTextWithResize(tab0Label, getString(R.string.payment_inactive_tab_1));
			showTextWithResize(tab2Label, getString(R.string.payment_inactive_tab_3));
			showTextWithResize(tab3Label, getString(R.string.payment_inactive_tab_4));

			animateTextChange(tab1Label, getString(R.string.payment_active_tab_2));
			tab0Label.setTextColor(ContextCompat.getColor(host, R.color.nb_gray_light));

			// The summary child is cached, so it keeps the dataArgs it was created with until
			// reset clears it.
			if(summaryFragment == null){
				summaryFragment = PaymentSummaryFragment.newInstance(dataArgs);
			}

			if (selectedTab != this.currentTab) {
				replaceChild(summaryFragment);
			}

			currentTab = TAB_VALIDATION;
			break;
		case TAB_CARD:
			showTextWithResize(tab0Label, getString(R.string.payment_inactive_tab_1));
			showTextWithResize(tab1Label, getString(R.string.payment_inactive_tab_2));
			showTextWithResize(tab3Label, getString(R.string.payment_inactive_tab_4));

			animateTextChange(tab2Label, getString(R.string.payment_active_tab_3));
			tab0Label.setTextColor(ContextCompat.getColor(host, R.color.nb_gray_light));
			tab1Label.setTextColor(ContextCompat.getColor(host, R.color.nb_gray_light));

			// Entering the card tab builds a result screen with PAYMENT_SUCCESSFUL false; the true
			// one comes only from initFlow.
			if (selectedTab != this.currentTab) {
				showResult(false);
			}

			currentTab = TAB_CARD;
			break;
		case TAB_CONFIRM:
			showTextWithResize(tab0Label, getString(R.string.payment_inactive_tab_1));
			showTextWithResize(tab2Label, getString(R.string.payment_inactive_tab_3));
			showTextWithResize(tab1Label, getString(R.string.payment_inactive_tab_2));

			animateTextChange(tab3Label, getString(R.string.payment_active_tab_4));
			tab0Label.setTextColor(ContextCompat.getColor(host, R.color.nb_gray_light));
			tab1Label.setTextColor(ContextCompat.getColor(host, R.color.nb_gray_light));
			tab2Label.setTextColor(ContextCompat.getColor(host, R.color.nb_gray_light));

			currentTab = TAB_CONFIRM;
			maxTab = -1;
			
			break;
		}

		// Trace from -1: selecting 0, 1 and 2 raises maxTab to 0, 1 and 2; selecting 3 sets it to
		// -1, and this check leaves it there. A value past 3, such as nextTab from TAB_CONFIRM
		// giving 4, matches no case but still raises maxTab to 4.
		if (selectedTab > maxTab) {
			if (selectedTab != TAB_CONFIRM) {
				maxTab = selectedTab;
			}
		}
	}
	
	/**
	 * The flag reaches the child as PAYMENT_SUCCESSFUL. A new child is created on every call,
	 * replacing the shown one.
	 */
	private void showResult(boolean canCancel){
		Bundle data = new Bundle();
		data.putBundle("DATA_STATE_ARG", validationArgs);
 		data.putParcelableArrayList("VALIDATION_LIST_ARG", validations);
 		data.putBoolean("PAYMENT_SUCCESSFUL", canCancel);

		resultFragment = PaymentResultFragment.newInstance(data);

		replaceChild(resultFragment);
	}
	
	/* ================================================================================================== */
    /* PUBLIC METHODS 															                    	  */
    /* ================================================================================================== */

	public void setStateArgs(int tab, Bundle data) {
		// Other tab values are ignored.
		switch(tab){
		case TAB_VALIDATION:
			this.dataArgs = data;
			break;
		case TAB_CARD:
			this.validationArgs = data;
			break;
		}
	}
	
	public PaymentCardInfoEntity getCardInfo(){
		return cardInfo;
	}
	
	@Override
	public void onSelectionChanged(int selection){
		super.onSelectionChanged(selection);
	}
	
	@Override
	public void handleAction(String action, Bundle data) {
	}
	
	/**
	 * Clears subclass data, the cached summary child, both bundles and the card info, then returns
	 * to TAB_DATA and repaints the labels: tab 0 white, the rest green. The validations list is
	 * kept, and maxTab ends at least 0 through selectTab.
	 */
	public void reset(){
		clearData();
		
		this.summaryFragment = null;
		this.dataArgs = null;
		this.validationArgs = null;
		this.cardInfo = null;
		
		selectTab(TAB_DATA);
		tab0Label.setTextColor(ContextCompat.getColor(host, R.color.white));
		tab1Label.setTextColor(ContextCompat.getColor(host, R.color.main_title_green));
		tab2Label.setTextColor(ContextCompat.getColor(host, R.color.main_title_green));
		tab3Label.setTextColor(ContextCompat.getColor(host, R.color.main_title_green));
	}
	
	/* ================================================================================================== */
	/* LISTENERS 																							  */
	/* ================================================================================================== */
	
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// A tab responds only once it has been reached: with maxTab 1 both labels work, with 0
			// only tab 0, with -1 neither.
			if (v == tab1Label && maxTab >= TAB_VALIDATION) {
				selectTab(TAB_VALIDATION);
			}
			else if (v == tab0Label && maxTab >= TAB_DATA) {
				selectTab(TAB_DATA);
			}
		}
	};

	@Override
	public String computeLogTag() {
		return TAG;
	}
	
	/* ================================================================================================== */
	/* NAVIGATION 															  								  */
	/* ================================================================================================== */
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	public void nextTab() {
		// No bounds check is made; the neighbouring index goes straight to selectTab. From
		// TAB_DATA, previousTab gives -1, which matches no case and changes nothing.
		selectTab(currentTab + 1);
	}
	
	public void previousTab() {
		selectTab(currentTab - 1);
	}
	
	
}
