/*
 * Collects a new password and its confirmation, then sends them with the old password to change
 * it. Each field is filled from a separate QwertyKeyboardScreen activity, and onActivityResult
 * routes each answer by request code into the matching field. The first answer is kept in
 * firstPassword and the confirmation field slides in. A shared TextWatcher shows the submit button
 * only while both fields hold text. A click with matching fields calls modifyPassword through the
 * webRequest built in startRequest, and a successful call tells the LoginScreen to load the menu.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.LoginScreen;
import pt.inm.bancomais.screens.QwertyKeyboardScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.responses.authentication.ModifyPasswordRequestData;

public class ChangePasswordFragment extends RequestFragment {

    private final static String LOG_TAG = ChangePasswordFragment.class.getSimpleName();

    /* keys */
    private final static String KEY_ANIMATE_INSERT = LOG_TAG + "::animate_insert";
    /**
     * Bundle key under which firstPassword survives recreation, prefixed with the class's simple
     * name like the other keys.
     */
    private final static String KEY_FIRST_PASSWORD = LOG_TAG + "::first_password";
    /**
     * Argument key written by newInstance and read in onCreate for the current password.
     */
    private final static String KEY_OLD_PASSWORD = LOG_TAG + "::OLD_PASSWORD_ARG";

    /* views */
    private CustomEditText newPasswordField;
    private CustomEditText confirmField;
    private CustomTextView toggleButton;
    private CustomTextView hintText;
    private CustomTextView forgotLink;

    /* data */
    private LoginScreen loginScreen;
    /**
     * Current password taken from the arguments; when it is null a click on matching passwords
     * only hides the hint and sends nothing.
     */
    private String oldPassword;
    /**
     * Both timings are in milliseconds: animateIn waits slideDelay, then plays the slide over
     * slideDuration, so the field settles about 1000 ms after the keyboard answer.
     */
    private final int slideDuration =  500;
    private final int slideDelay =  500;
    private BancoMaisWebRequest webRequest;
    private boolean animateInsert = true;
    /**
     * Last value returned by the new-password keyboard; starts empty, is restored in onCreate and
     * is written back into the new-password field once the confirmation matches.
     */
    private String firstPassword = "";
    /**
     * Passed as the second constructor argument of BancoMaisWebRequest in startRequest.
     */
    private final int requestType = 1;
    private Intent resultIntent;

    /**
     * Returns a new instance of this fragment
     * @return A new instance of fragment ChangePasswordFragment.
     */
    public static ChangePasswordFragment newInstance(String password) {
        // The password travels in the arguments bundle rather than a field, because the framework
        // restores fragment arguments when the fragment is recreated.
        Bundle arguments = new Bundle();
        arguments.putString(KEY_OLD_PASSWORD, password);
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void startRequest() {
        // submitPassword hands this object to modifyPassword, so it stays null until startRequest
        // has run.
        webRequest = new BancoMaisWebRequest(getRequestKey(), requestType);
    }

    @Override
    public boolean isRetryEnabled() {
        // Retry is disabled, which matches the empty onRetryClicked below.
        return false;
    }

    @Override
    public void onRetryClicked() {

    }

    /**
     * Android recreates fragments through this no-argument constructor, which is why newInstance
     * passes data through arguments instead of a constructor.
     */
    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Casts the host activity, so this fragment works only inside a LoginScreen; the
        // forgot-password link relies on this reference.
        loginScreen = (LoginScreen) getActivity();

        Bundle arguments = getArguments();
        // Relies on arguments having been set by newInstance.
        oldPassword = arguments.getString(KEY_OLD_PASSWORD);

        // On a fresh start the defaults stay (animateInsert true, firstPassword empty); after
        // recreation both come from the saved bundle.
        if(savedInstanceState != null){
            animateInsert = savedInstanceState.getBoolean(KEY_ANIMATE_INSERT);
            firstPassword = savedInstanceState.getString(KEY_FIRST_PASSWORD);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_ANIMATE_INSERT, animateInsert);
        outState.putString(KEY_FIRST_PASSWORD, firstPassword);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_change_password, null);
    }

    @Override
    protected void bindViews(ViewGroup view) {
        newPasswordField = (CustomEditText) view.findViewById(R.id.change_password_field_password_1);
        confirmField = (CustomEditText) view.findViewById(R.id.change_password_field_password_2);
        toggleButton = (CustomTextView) view.findViewById(R.id.change_password_button);
        hintText =  (CustomTextView) view.findViewById(R.id.change_password_hint_text);
        forgotLink = (CustomTextView) view.findViewById(R.id.forgot_password_link_text);
    }

    @Override
    protected void initViews() {
        // Starting state: submit button hidden and both fields shown and empty.
        toggleButton.setVisibility(View.GONE);
        confirmField.setVisibility(View.VISIBLE);
        newPasswordField.setVisibility(View.VISIBLE);

        // Runs before the watchers are attached below, so clearing here does not touch the button
        // visibility.
        clearFields();

        toggleButton.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  // On a match the hint is hidden and submission
                                                  // happens only if an old password exists; on a
                                                  // mismatch the hint shows and clearing both fields
                                                  // fires the watcher, which hides the button again.
                                                  if (passwordsMatch()) {
                                                      hintText.setVisibility(View.INVISIBLE);
                                                      if (oldPassword != null) {
                                                          submitPassword();
                                                      }
                                                  } else {
                                                      hintText.setVisibility(View.VISIBLE);
                                                      clearFields();
                                                  }
                                              }
                                          }

        );
        forgotLink.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // The forgot-password link swaps this screen for
                                                  // LoginAnimationFragment.newInstance(false) through
                                                  // the LoginScreen.
                                                  loginScreen.replaceFragment(LoginAnimationFragment.newInstance(false));
                                              }
                                          }

        );

        // One watcher serves both fields, so a change in either re-checks the lengths of both.
        confirmField.addTextChangedListener(passwordWatcher);
        newPasswordField.addTextChangedListener(passwordWatcher);

        // Each field is typed on the keyboard screen; onActivityResult takes its answer.
        View.OnClickListener keyboardOpener = new View.OnClickListener() {
            @Override
            public void onClick(View field) {
                // The tapped view picks the request code, and onActivityResult uses that code to
                // decide which field gets the typed text.
                int requestCode = field == newPasswordField ? RequestCodes.NEW_PASSWORD_KEYBOARD : RequestCodes.CONFIRM_PASSWORD_KEYBOARD;
                host.startActivityForResult(new Intent(host, QwertyKeyboardScreen.class), requestCode);
            }
        };
        newPasswordField.setOnClickListener(keyboardOpener);
        confirmField.setOnClickListener(keyboardOpener);
    }

    private void submitPassword() {
        // Only onSuccess is overridden; on success the LoginScreen host loads the menu.
        WebRequests2.EntityHandler<Void> callback = new WebRequests2.EntityHandler<Void>() {
            @Override
            public void onSuccess(Void data) {
                ((LoginScreen)host).loadMenu();
            }
        };
        // The new password is read from the field at click time and paired with oldPassword in the
        // request body.
        String password = newPasswordField.getText().toString();
        final ModifyPasswordRequestData data = new ModifyPasswordRequestData(oldPassword, password);
        WebRequestsContainer.getInstance().getAuthenticationWebRequests().modifyPassword(host, webRequest, data, callback, null, null, null);
    }

    /**
     * Slides in from the right the view passed in.
     *
     * @param view The view to be animated (slides from right to left)
     */
    private void animateIn(final View view) {
        // The Handler binds to the calling thread's looper; the view becomes visible only when the
        // delayed runnable fires, just before the slide starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInRight).duration(slideDuration).playOn(view);
            }
        }, slideDelay);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are used, so a cancelled keyboard leaves both fields as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCodes.NEW_PASSWORD_KEYBOARD) {

                resultIntent = new Intent();
                // The keyboard is expected to return the typed text in the "password" extra; a
                // missing extra changes nothing.
                String password = data.getStringExtra("password");
                if (password != null) {
                    newPasswordField.setText(password);
                    // Remembers the first entry so it can be restored after comparison, then
                    // reveals the confirmation field with the slide.
                    firstPassword = password;
                    animateIn(confirmField);
                }
            }
            if (requestCode == RequestCodes.CONFIRM_PASSWORD_KEYBOARD) {
                String password = data.getStringExtra("password");
                if (password != null) {
                    confirmField.setText(password);
                    onMessage("antes comparar");
                    // Example: new "abc" and confirm "abc" shows the button and hides the hint;
                    // confirm "abd" shows the hint and clears both fields while firstPassword
                    // keeps "abc".
                    if (passwordsMatch()) {
                        onMessage("Apos comparar");
                        toggleButton.setVisibility(View.VISIBLE);
                        newPasswordField.setVisibility(View.VISIBLE);
                        newPasswordField.setText(firstPassword);
                        confirmField.setVisibility(View.VISIBLE);
                        hintText.setVisibility(View.INVISIBLE);
                    } else {
                        hintText.setVisibility(View.VISIBLE);
                        clearFields();
                    }
                }
            }
        }
    }

    @Override
    public boolean shouldRetain() {
        // Leaving this screen swaps in LoginAnimationFragment.newInstance(false) before returning
        // true.
        loginScreen.replaceFragment(LoginAnimationFragment.newInstance(false));
        return true;
    }

    private void clearFields(){
        // Each setText fires the watcher, so clearing both fields always ends with the submit
        // button GONE.
        newPasswordField.setText("");
        confirmField.setText("");
    }

    @Override
    public String computeLogTag() {
        return LOG_TAG;
    }

    private boolean passwordsMatch() {
        String password = newPasswordField.getText().toString();
        String confirmation = confirmField.getText().toString();
        // Exact, case-sensitive comparison; two empty fields count as equal.
        return password.equals(confirmation);
    }

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: new "1234" with an empty confirmation gives GONE; both non-empty gives
            // VISIBLE, whether or not they match.
            if (confirmField.getText().length() > 0 && newPasswordField.getText().length() > 0)
                toggleButton.setVisibility(View.VISIBLE);
            else
                toggleButton.setVisibility(View.GONE);
        }
    };
}
