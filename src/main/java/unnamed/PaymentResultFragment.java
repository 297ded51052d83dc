/*
 * Shows the last step of a payment. It fills the account name and number from the Bundle stored
 * under DATA_STATE_ARG, the card title, amount and receipt from the parent's getCardInfo, and one
 * label/value row per validation. It then wires a single button whose action depends on the
 * success flag read from its arguments. A ScreenPresenter built in onCreate owns the proof-sending
 * section: its state is restored in onCreate, saved in onSaveInstanceState and applied in
 * onResume, and it reports loading through challengeListener, which rewrites the button text.
 * Challenge answers arrive through handleAction and go back to the parent's submitChallenge with
 * the account picked here.
 */
package unnamed;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.http.accounts.AccountResponseDataSelectable;
import pt.inm.bancomais.entities.local.ValidationInfoEntity;
import pt.inm.bancomais.entities.local.payments.PaymentCardInfoEntity;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.HeaderResponseData;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;

/**
 * Last step of the payment flow. It shows the account, card details and validations. success
 * decides whether the button resubmits the challenge or, once paid, sends the proof or resets the
 * whole flow.
 */
public class PaymentResultFragment extends ChildFragment<PaymentTabsFragment> {

	public static final String TAG = PaymentResultFragment.class.getSimpleName(); 
	
	private MainScreen activity;
	
	/**
	 * Owns the proof-sending section: its binding, visibility, contact picker results and the
	 * sendProof request. This fragment only forwards lifecycle calls and clicks to it.
	 */
	private ScreenPresenter challengeController;

	private ScrollView scrollView;

	private CustomTextView titleLabel;
	private CustomTextView amountLabel;
	private TextView receiptLabel;
	
	private LinearLayout detailsContainer;

	private CustomTextView confirmButton;
	
	private View statusContainer;
	private ImageView statusIcon;

	private LinearLayout summaryContainer;

	private CustomTextView accountNameLabel;
	private CustomTextView accountNumberLabel;

	private CustomTextView messageLabel;

	/**
	 * Set by populateDetails only when the data Bundle holds an account item; otherwise it stays
	 * null and is passed as null to submitChallenge.
	 */
	private AccountResponseData account;

	private ArrayList<ValidationInfoEntity> validations;

	/**
	 * The parent's validationArgs, received under DATA_STATE_ARG; it is read for the account item
	 * and, when the proof is sent, for PAYMENT_ID_ARG.
	 */
	private Bundle dataArgs;
	
	private View paymentDetails;
	
	/**
	 * True when the parent built this screen through initFlow, false when it built it on entering
	 * the card tab. It chooses the button action, whether the proof section shows and whether
	 * setupViews runs from initViews.
	 */
	private boolean success;
	
	/* ==================================================================== */
    /* CREATE_INSTANCE
    /* ==================================================================== */

    public static PaymentResultFragment newInstance(Bundle args) {
    	PaymentResultFragment fragment = new PaymentResultFragment();
    	fragment.setArguments(args);
    	return fragment;
    }
    
    
    /* ==================================================================== */
    /* LIFECYCLE
    /* ==================================================================== */
                
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = (MainScreen) getActivity();

	    this.challengeController = new ScreenPresenter(activity, this.challengeListener, this);
		// Saved presenter state is only read here; applySavedState in onResume pushes it to the
		// bound views.
		this.challengeController.restoreState(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments the three fields keep their defaults: null list, null bundle and
        // success false.
        if(args != null){
        	this.validations = args.getParcelableArrayList("VALIDATION_LIST_ARG");
        	this.dataArgs = args.getBundle("DATA_STATE_ARG");
        	this.success = args.getBoolean("PAYMENT_SUCCESSFUL");
        }
    }
    
	@Override
    public void onSaveInstanceState(Bundle outState) {
		this.challengeController.saveState(outState);

	    super.onSaveInstanceState(outState);

    }
    

	/* ==================================================================== */
    /* INIT_VIEW_PROCESS
    /* ==================================================================== */

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.payment_result_layout, container, false);
	}

	@Override
	protected void bindViews(ViewGroup rootView) {
		this.challengeController.bindViews(rootView);

		scrollView = (ScrollView) rootView.findViewById(R.id.content_container);

		detailsContainer = (LinearLayout) rootView.findViewById(R.id.details_container);
		
		confirmButton = (CustomTextView) rootView.findViewById(R.id.action_button);

		statusContainer = rootView.findViewById(R.id.status_container);
		summaryContainer = (LinearLayout) rootView.findViewById(R.id.summary_container);
		
		accountNameLabel = (CustomTextView) rootView.findViewById(R.id.account_info_name_label);
		accountNumberLabel = (CustomTextView) rootView.findViewById(R.id.account_info_number_label);

		messageLabel = (CustomTextView) rootView.findViewById(R.id.message_label);

		statusIcon = (ImageView) rootView.findViewById(R.id.status_icon);
		
		paymentDetails = rootView.findViewById(R.id.payment_details_layout);
		titleLabel = (CustomTextView) rootView.findViewById(R.id.payment_details_title_label);
		amountLabel = (CustomTextView) rootView.findViewById(R.id.payment_details_amount_label);
		receiptLabel = (TextView) rootView.findViewById(R.id.payment_details_number_label);
	}

	@Override
	protected void initViews() {
		this.challengeController.setUp();
		// The proof can be sent once the payment is done.
		this.challengeController.setSectionVisible(success);
		
		// Hidden first, so the card block only appears when populateDetails finds card info.
		paymentDetails.setVisibility(View.GONE);

		populateDetails();
		
		// Initial label; when success is true, setupViews and onResume replace it with the finish
		// text.
		confirmButton.setText(getString(R.string.classic_result_done));
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before success, the challenge is submitted again with a null code. After
				// success, the proof goes to the destinations entered, or else the parent flow
				// starts over.
				if (!success) {
	    			getParentContainer().submitChallenge(account, null);
	    		} else if (challengeController.hasContent()) {
					challengeController.sendProof(new BancoMaisWebRequest(getRequestKey(), 1), dataArgs.getString("PAYMENT_ID_ARG"));
	    		} else {
					getParentContainer().reset();
	    		}
			}
		});

		if(success){
			setupViews();
		}
	}
	
	private void populateDetails(){
		// Read from the parent's validation bundle; a missing item leaves both account labels and
		// the account field untouched.
		AccountResponseDataSelectable temp = dataArgs.getParcelable("ACCOUNT_list_ITEM_ARG");
		if(temp != null){
			account = temp.getAccountResponseData();
			
			accountNameLabel.setText(account.getDescription());
			accountNumberLabel.setText(account.getAccountNumber());
		}
		
		PaymentCardInfoEntity cardInfo = getParentContainer().getCardInfo();
		
		if(cardInfo != null){
			paymentDetails.setVisibility(View.VISIBLE);
			
			titleLabel.setText(cardInfo.getTitle());
			amountLabel.setText(cardInfo.getAmount());
			receiptLabel.setText(cardInfo.getReceipt());
		}

		// Cleared before inflating so a repeated initViews does not stack a second copy; for
		// example, three validations always give exactly three rows.
		detailsContainer.removeAllViews();
		
		if (this.validations != null) {
			for (ValidationInfoEntity validation : validations) {
				View view = LayoutInflater.from(host).inflate(R.layout.payment_display_item, null);
				
				CustomTextView label = (CustomTextView) view.findViewById(R.id.detail_label);
				CustomTextView value = (CustomTextView) view.findViewById(R.id.detail_value);
				
				label.setText(validation.getLabel());
				value.setText(validation.getValue());
				
				detailsContainer.addView(view);
			}
		}
	}

    
	/* ==================================================================== */
    /* SETUP_VIEW_METHODS
    /* ==================================================================== */

	@Override
	protected void setupViews() {
		// Only reached when success is true. It relabels the button, shows the header message and
		// status block, then moves the parent one tab forward through nextTab.
		confirmButton.setText(R.string.payment_finish);

		this.showHeaderMessage();
		
		this.statusContainer.setVisibility(View.VISIBLE);
		
		getParentContainer().nextTab();
	}
	
	private void showHeaderMessage(){
		// The message comes from the activity's last response header. When that header marks a
		// signed operation as created, the status icon becomes the alert balloon tinted with the
		// progress bar fill colour.
		HeaderResponseData headerData = this.activity.getHeaderData();
		
		messageLabel.setText(headerData.getMessage());

		if(ResponseHeaderUtils.isSignedOperationCreated(headerData)){
			Drawable drawable = ContextCompat.getDrawable(this.host, R.drawable.alert_message_balloon);
			drawable.setColorFilter(ContextCompat.getColor(this.host, R.color.progress_bar_fill), PorterDuff.Mode.MULTIPLY);

			statusIcon.setImageDrawable(drawable);
		}
	}
	
	
	/* ==================================================================== */
    /* SETUP_LISTENER_METHODS
    /* ==================================================================== */

	@Override
	protected void setupListeners() {
		// Instead of wiring listeners, this steps the parent back one tab; shouldRetain also calls
		// it while success is false.
		getParentContainer().previousTab();
	}

	@Override
	protected void loadData() {
		
	}

	
	/* ==================================================================== */
    /* HOST_METHODS
    /* ==================================================================== */
	
	@Override
    public boolean shouldRetain() {
		// After success the base class decides. Before success, the parent is moved back one tab
		// and the fragment is always kept.
		boolean shouldRetain;
		
		if(success){
			shouldRetain = super.shouldRetain();
		}
		else{
			this.setupListeners();
			shouldRetain = true;
		}
		
		return shouldRetain;
    }

	@Override
	public void handleAction(String action, Bundle data) {
		// The challenge code comes from the reply Bundle. The id is the activity's current
		// challenge id as text, or null when no challenge is held. Both go to the parent's
		// submitChallenge with the account chosen here.
		if(action.equals("CONSTANT_OPERATION_ID")){
			String challengeCode = data.getString("CHALLENGE_RESPONSE_KEY");

			String challengeID = null;
			if(activity.getChallenge() != null){
				challengeID = String.valueOf(activity.getChallenge().getId());
			}

			ChallengeQueryStringArgs args = new ChallengeQueryStringArgs(challengeCode, challengeID);
			getParentContainer().submitChallenge(account, args);
		}
	}

	
	/* ==================================================================== */
    /* LIFECYCLE
    /* ==================================================================== */

	@Override
    public void onResume() {

		// Applied before the hasContent check below, so restored section content decides the
		// button text.
		this.challengeController.applySavedState();

	    super.onResume();

		if(success){
			statusContainer.setVisibility(View.VISIBLE);
	
	    	// With content in the section the button shows the wait message, otherwise the finish
	    	// label. Before success, the text set in initViews stays.
	    	if (challengeController.hasContent()) {
	    		confirmButton.setText(getString(R.string.wait_message));
	    	} else {
	    		confirmButton.setText(R.string.payment_finish);
	    	}
		}
    }

	@Override
	public String computeLogTag() {
		return TAG;
	}
	
	@Override
    public void onDestroy() {
	    super.onDestroy();
    }

	
    /* ==================================================================== */
    /* CALLBACKS AND ACTIVITY RESULT
    /* ==================================================================== */

	@Override
	protected void readArguments(Bundle args) {
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
	}

	@Override
	public void startRequest() {
	}

	/**
	 * Retry is turned off for this step, and onRetryClicked does nothing.
	 */
	@Override
	public boolean isRetryEnabled() {
		return false;
	}

	@Override
	public void onRetryClicked() {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Contact picker results go to the presenter first; the base class still receives every
		// result afterwards.
		this.challengeController.handleContactResult(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
	}

    
    /* ==================================================================== */
    /* CONTROLLER LISTENER
    /* ==================================================================== */
    
    private ProgressCallback challengeListener = new ProgressCallback() {

        // Showing the loader sets the wait text. Hiding it restores the finish label only after
        // success, so before success the wait text remains once loading ends.
        @Override
        public void onLoaderToggle(boolean visible) {

            if(visible) {
                confirmButton.setText(getString(R.string.wait_message));
            } else if(success) {
            	confirmButton.setText(R.string.payment_finish);
            }
        }

        @Override
        public void onLoaderShow() {
            // Scrolls to the end of the content each time the loader appears.
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    };

}
