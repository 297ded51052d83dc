/*
 * Shows a message given at creation, with a button that leads back to a fresh check request
 * screen. newInstance stores the text in the arguments under "MESSAGE_ARG", onCreate reads it, and
 * initViews puts it in the message view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;

public class MessageFragment extends BaseFragment {

    private static final String TAG = MessageFragment.class.getSimpleName();

    private MainScreen screen;
    private String message;
    private CustomTextView messageView;
    private CustomTextView actionButton;

    public static MessageFragment newInstance(String message) {
        Bundle arguments = new Bundle();
        arguments.putString("MESSAGE_ARG", message);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.screen = (MainScreen) this.getActivity();
        // The arguments Bundle exists only when the fragment was created through newInstance.
        this.message = this.getArguments().getString("MESSAGE_ARG");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    protected void bindViews(ViewGroup view) {
        this.actionButton = (CustomTextView) view.findViewById(R.id.buttonTimeOutToMenu);
        this.messageView = (CustomTextView) view.findViewById(R.id.message);
    }

    @Override
    protected void initViews() {
        this.showHeader();

        // A null message leaves the message view with its text from the layout.
        if (this.message != null) {
            this.messageView.setText(message);
        }

        this.actionButton.setText(this.getString(R.string.transfers_done_action_button_message));
        this.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new CheckRequestFragment starts with no saved state, so it reloads everything
                // and keeps none of the earlier selections.
                MessageFragment.this.screen.replaceFragment(CheckRequestFragment.newInstance());
            }
        });
    }

    private void showHeader() {
        this.screen.setTitle(this.getString(R.string.system_title_for_messages_screens));
        this.screen.hideActionButtons();
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

}
