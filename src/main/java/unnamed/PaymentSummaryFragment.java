/*
 * Middle step of the payment tabs. It inflates the parent's getLayoutId and lets the parent bind
 * the views, so the form defined by the concrete parent appears here. The accept button, retry and
 * actions are forwarded to the parent. Navigation hooks move the parent: setupViews goes one tab
 * forward, while setupListeners and shouldRetain go one tab back.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;

/**
 * Child step of PaymentTabsFragment. It takes its layout and view binding from the parent's
 * getLayoutId and bindPaymentViews, so the subclass's own screen is shown here.
 */
public class PaymentSummaryFragment extends ChildFragment<PaymentTabsFragment> implements View.OnClickListener {

	private static final String TAG = PaymentSummaryFragment.class.getSimpleName();

	private MainScreen activity;

	private CustomTextView actionButton;
	
	public static PaymentSummaryFragment newInstance(Bundle args){
		PaymentSummaryFragment fragment = new PaymentSummaryFragment();

		// With null args the fragment is left without arguments instead of receiving null.
		if(args != null){
			fragment.setArguments(args);
		}
		return fragment;
	}
	
	@Override
	protected void readArguments(Bundle args) {
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
	}


	@Override
	public void startRequest() {
	}

	@Override
	public boolean isRetryEnabled() {
		return true;
	}

	@Override
	public void onRetryClicked() {
		getParentContainer().onRetryClicked();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.activity = (MainScreen) getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getParentContainer().getLayoutId(), container, false);
	}

	@Override
	protected void bindViews(ViewGroup rootView) {
		getParentContainer().bindPaymentViews(rootView);

		// The layout may lack this button; initViews then skips wiring it.
		actionButton = (CustomTextView) rootView.findViewById(R.id.summary_accept_button);
	}

	@Override
	protected void initViews() {
		// The parent clears its form and runs its own retry before the accept button is wired.
		getParentContainer().onClear();

		onRetryClicked();

		if(actionButton != null){
			actionButton.setText(getString(R.string.accept_button));
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The parent advances only when its canProceed check passes.
					getParentContainer().onNextClicked();
				}
			});
		}
	}

	@Override
	protected void setupViews() {
		getParentContainer().nextTab();
	}

	@Override
	protected void setupListeners() {
		getParentContainer().previousTab();
	}

	@Override
	protected void loadData() {
	} 

	@Override
	public void onClick(View v) {
	}

	@Override
	public void handleAction(String action, Bundle data) {
		getParentContainer().handleAction(action, data);
	}

	@Override
	public String computeLogTag() {
		return TAG;
	}

	@Override
	public boolean shouldRetain() {
		// Every retain check first steps the parent back one tab and then keeps this fragment.
		this.setupListeners();
		return true;
	}
}
