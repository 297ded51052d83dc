/*
 * Shows the exchange success title and a secondary message passed in through newInstance's
 * arguments. Tapping the title finds the exchange container fragment by tag and asks it to show
 * state 0.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;

public class SuccessFragment extends BaseFragment {
	
	private static final String logTag = SuccessFragment.class.getSimpleName();
	

    public static SuccessFragment newInstance(String successMessage) {
    	Bundle arguments = new Bundle();
    	arguments.putString("SUCCESS_MSG_ARG", successMessage);
    	
    	SuccessFragment fragment = new SuccessFragment();
    	fragment.setArguments(arguments);
    	return fragment;
    }
    

    // Views.
    private CustomTextView messageView;
    private CustomTextView secondaryView;

    // Screen Properties.
    private MainScreen mainScreen;
    private String successMessage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainScreen = (MainScreen) getActivity();
        // The message is read once here and shown in initViews.
        successMessage = getArguments().getString("SUCCESS_MSG_ARG");
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_success, container, false);
    }

    
    @Override
    protected void bindViews(ViewGroup view) {
        messageView = (CustomTextView) view.findViewById(R.id.main_message_text);
        secondaryView = (CustomTextView) view.findViewById(R.id.secondary_message_text);
    }


    @Override
    protected void initViews() {
        messageView.setText(getString(R.string.exchange_success_title));
        
        messageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // The container is looked up at tap time, so it must still be in the activity's
                // fragment manager under its simple class name.
                getDetailFragment().showState(0);
			}
		});
        
        secondaryView.setText(successMessage);
    }
    
    
    @Override
    public boolean shouldRegister() {
    	return false;
    }


    /**
     * findFragmentByTag returns null when no fragment was added with this tag.
     */
    private ExchangeContainerFragment getDetailFragment() {
        String tag = ExchangeContainerFragment.class.getSimpleName();
        return (ExchangeContainerFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
    }
    
    
    @Override
    public String computeLogTag() {
    	return logTag;
    }
}
