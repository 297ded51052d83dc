/*
 * Shows the returning-user login: an avatar loaded from a stored file path, a child PIN pad, and a
 * button to forget the remembered user. An event of type 0 carries a PIN, which is sent with the
 * stored remember-me token through the authentication web requests. A non-null response is passed
 * to the host LoginScreen. Confirming the forget dialog, whose key comes back through
 * handleAction, invalidates the remembered session.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.LoginScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.authentication.RememberMeRequestDada;
import pt.inm.banka.webrequests.entities.responses.authentication.LoginResponseData;

public class RememberMeFragment extends RequestFragment {

    private static final String TAG = RememberMeFragment.class.getSimpleName();

    private CustomTextView forgetButton;
    private CircleImageView avatarImage;
    private PinPadFragment2 pinPadFragment;
    /**
     * Fixed value handed to each BancoMaisWebRequest built in startRequest.
     */
    private final int mode = 1;
    /**
     * Created in startRequest and passed to every remember-me login call from loginWithRememberMe.
     */
    private BancoMaisWebRequest request;

    private LoginScreen loginScreen;

    public RememberMeFragment() {
    }

    public static RememberMeFragment newInstance() {
        return new RememberMeFragment();
    }

    @Override
    public void startRequest() {
        // Replaces any earlier request object on each call, keyed by getRequestKey().
        request = new BancoMaisWebRequest(getRequestKey(), mode);
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public void onRetryClicked() {
    }

    @Override
    public boolean shouldRetain() {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginScreen = ((LoginScreen) getActivity());
    }

    @Override
    protected View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_remember_me_layout, container, false);
    }

    @Override
    protected void bindViews(final ViewGroup root) {
        this.forgetButton = (CustomTextView) root.findViewById(R.id.fragment_remember_me_forget_button);

        this.avatarImage = (CircleImageView) root.findViewById(R.id.fragment_remember_me_avatar);
    }

    @Override
    protected void initViews() {
        // Adds a new pin pad child into the status container each time initViews runs.
        pinPadFragment = PinPadFragment2.newInstance(0);
        addChildFragment(pinPadFragment);

        forgetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                // Uses the key CONFIRM_KEY, which handleAction checks when the user confirms.
                DialogHelper.showDialog((BaseScreen) getActivity(), "CONFIRM_KEY", getString(R.string.app_forget_me_button), getString(R.string.app_forget_information_dialog), getString(R.string.app_confirm), getString(R.string.app_cancel));

            }
        });

        // The avatar is loaded only when a path is stored; with none, the image view keeps
        // whatever its layout sets.
        final String filePathAvatar = host.getPreferences().getUserImagePath();
        if (filePathAvatar != null) {
            ImageUtils.loadImageFromFile(filePathAvatar, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Sets the bitmap on avatarImage directly rather than on the listener's view
                    // argument.
                    avatarImage.setImageBitmap(loadedImage);
                }
            });
        }

    }

    @Override
    protected void onEvent(final String code, final int ev) {
        // Only event 0 is handled, with the code taken as the PIN; every other event is ignored.
        switch (ev) {
            case 0:
                loginWithRememberMe(code);
                break;
            default:
                break;
        }

    }

    private void loginWithRememberMe(final String pin) {

        // The request pairs the entered PIN with the remember-me token read from the preferences
        // at the time of the call.
        final RememberMeRequestDada data = new RememberMeRequestDada();
        data.setPassword(pin);
        data.setToken(host.getPreferences().getRememberMeToken());

        final WebRequests2.EntityHandler<LoginResponseData> callback = new WebRequests2.EntityHandler<LoginResponseData>() {

            @Override
            public void onSuccess(final LoginResponseData responseData) {

                // A null response is dropped, so nothing reaches the login screen in that case.
                if (responseData != null) {
                    loginScreen.handleLoginResponse(responseData);

                }
            }
        };

        WebRequestsContainer.getInstance().getAuthenticationWebRequests().rememberMeLogin(host, request, data, callback);

    }

    @Override
    public void onRequestError(WebRequests2.RequestError errorResponse, WebRequest webRequest) {

        super.onRequestError(errorResponse, webRequest);
        // pinPadFragment stays null until initViews has run, so a failure before that is not
        // passed on.
        if (pinPadFragment != null) {
            pinPadFragment.onFingerprintPressed();
        }
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    private void addChildFragment(final BaseFragment fragment) {
        // Tags the child with its log tag. commit() schedules the add for later rather than
        // running it at once.
        getChildFragmentManager().beginTransaction().add(R.id.fragment_remember_me_status_fragment, fragment, fragment.computeLogTag()).commit();
        onMessage(TAG + " add child Fragment:" + fragment.computeLogTag());
    }

    @Override
    public void handleAction(String action, Bundle extras) {
        // Matches the key given to the dialog in initViews; any other action is ignored.
        if (action.equals("CONFIRM_KEY")) {

            SessionUtils.invalidateRememberMe(host);

        }
    }

}
