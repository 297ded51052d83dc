/*
 * Shows one beneficiary in a dialog that can view it, create a new one, edit it or delete it. The
 * mode argument picks the screen state: updateViewsForMode redraws the fields, icons and remove
 * button, and the header option either switches view mode to edit mode or validates and submits. A
 * photo can be taken or picked, written to a file and displayed; on confirm it is uploaded first
 * so its returned URL goes into the create or update request. Replies reach callback, which either
 * routes a server challenge (its answer returns through handleAction, which resends the request
 * with the OTP) or stores the saved beneficiary, after which onDismiss signals the main screen
 * with UPDATE_KEY.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.beneficiary.CreateBeneficiaryRequestData;
import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.beneficiary.BeneficiaryResponseData;

public class BeneficiaryEditFragment extends RequestDialogFragment {
    private static final String TAG = BeneficiaryEditFragment.class.getSimpleName();

    /**
     * Entity taken from the arguments; the list's add button passes null here, and after a save it
     * is replaced by the server's returned copy.
     */
    private BeneficiaryResponseData beneficiary;
    /**
     * Holds MODE_VIEW, MODE_CREATE or MODE_EDIT; it is read from the arguments, changed by
     * setModeView and setModeCreate, and every mode-dependent method switches on it.
     */
    private int mode;
    private int enabledColor;
    private int disabledColor;

    private RoundedImageView photoView;
    private ImageView photoPlaceholder;

    private CustomEditText nameField;
    private CustomEditText destinationField;
    private CustomEditText phoneField;
    private CustomEditText emailField;

    /**
     * URI of the locally picked photo as reported by the image loader, saved with instance state
     * so loadPhoto can show it again after recreation.
     */
    private String photoUri;

    private CustomTextView removeButton;

    private LinearLayout nameRow;
    private LinearLayout destinationRow;
    private LinearLayout phoneRow;
    private LinearLayout emailRow;

    /**
     * These values match the ints callers pass to newInstance: the list opens a tapped row with 0
     * and its add button with 1.
     */
    private final int MODE_VIEW = 0;
    private final  int MODE_CREATE = 1;
    private final  int MODE_EDIT = 2;

    private BancoMaisWebRequest createRequest;
    private BancoMaisWebRequest deleteRequest;
    private BancoMaisWebRequest updateRequest;
    /**
     * File written from the camera or gallery result; onSubmitDone uploads this file when
     * photoChanged is set.
     */
    private String photoPath;
    private Bitmap photoBitmap;
    private float borderWidth;
    /**
     * Becomes true only once a picked photo has loaded, and decides whether confirming uploads the
     * image before submitting.
     */
    private boolean photoChanged;

    private OptionDialog photoDialog;
    /**
     * Last request body built by submitBeneficiary, saved with instance state so a challenge
     * answer that arrives after recreation resends the same data.
     */
    private CreateBeneficiaryRequestData requestData;
    /**
     * String returned by the image upload; it is copied into the request only when present.
     */
    private String imageUrl;
    private MainScreen mainScreen;
    /**
     * One reply handler shared by create and update; the operation id it attaches tells
     * handleAction which of the two to repeat.
     */
    private WebRequests2.EntityHandler<BeneficiaryResponseData> callback = new WebRequests2.EntityHandler<BeneficiaryResponseData>() {
        @Override
        public void onSuccess(BeneficiaryResponseData entity) {
            hideLoader();
            // A challenge held by the main screen means the save needs extra confirmation, so
            // nothing is stored yet and the challenge screen gets the operation id to echo back.
            if (mainScreen.getChallenge() != null){
                Bundle params = new Bundle();
                params.putParcelable("CHALLENGE_DATA_ARG_KEY", mainScreen.getChallenge());

                if (mode == MODE_CREATE){
                    params.putString("CONSTANT_OPERATION_ID", "CREATE_BENEFICIARY");
                }else if (mode == MODE_EDIT){
                    params.putString("CONSTANT_OPERATION_ID", "UPDATE_BENEFICIARY");
                }
                // Route challenge
                ChallengeLauncher.routeChallenge(mainScreen, params);

            }else{
                // With no challenge, a non-null reply counts as a save; a null reply only hides
                // the loader and leaves the dialog unchanged.
                if (entity != null){
                    onBeneficiarySaved(entity);
                }
            }


        }
    };
    /**
     * Set after a successful save so onDismiss asks for a list refresh.
     */
    private boolean updated;

    /**
     * Packs the entity and mode into the arguments so they survive fragment recreation; onCreate
     * reads them back under the same keys.
     */
    public static BeneficiaryEditFragment newInstance(BeneficiaryResponseData entity, int mode){
        Bundle params = new Bundle();
        params.putParcelable("BENEFICIARY_ENTITY", entity);
        params.putInt("MODE_ARG", mode);

        BeneficiaryEditFragment result = new BeneficiaryEditFragment();
        result.setArguments(params);
        return result;
    }

    @Override
    public void initRequest() {
        // Each operation gets its own request object under the same request key, told apart by the
        // second argument.
        createRequest = new BancoMaisWebRequest(getRequestKey(), 1, false);
        updateRequest = new BancoMaisWebRequest(getRequestKey(), 2, false);
        deleteRequest = new BancoMaisWebRequest(getRequestKey(), 3, false);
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
        mainScreen = (MainScreen)getActivity();
        Bundle args = getArguments();
        beneficiary = args.getParcelable("BENEFICIARY_ENTITY");
        mode = args.getInt("MODE_ARG");

        borderWidth = ScreenUtils.dpToPx(mainScreen, 1.5f);
        disabledColor = getResources().getColor(R.color.gray_disabled);
        enabledColor = getResources().getColor(R.color.gray_default);

        // Only the photo and request state come from saved state; beneficiary and mode are always
        // re-read from the arguments above.
        if (savedInstanceState != null){
            photoUri = savedInstanceState.getString("PHOTO_URI_ARG");
            photoPath = savedInstanceState.getString("PHOTO_PATH_ARG");
            photoChanged = savedInstanceState.getBoolean("PHOTO_CHANGED_ARG");
            requestData = savedInstanceState.getParcelable("BENEFICIARY_ENTITY_ARG");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PHOTO_URI_ARG", photoUri);
        outState.putString("PHOTO_PATH_ARG", photoPath);
        outState.putBoolean("PHOTO_CHANGED_ARG", photoChanged);
        outState.putParcelable("BENEFICIARY_ENTITY_ARG", requestData);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.beneficiary_edit, container, false);
        return view;
    }

    @Override
    protected void bindViews(ViewGroup view) {
        photoView = (RoundedImageView)view.findViewById(R.id.beneficiary_edit_photo);
        nameField = (CustomEditText)view.findViewById(R.id.beneficiary_edit_name);
        destinationField = (CustomEditText)view.findViewById(R.id.beneficiary_edit_destination);
        phoneField = (CustomEditText)view.findViewById(R.id.beneficiary_edit_phone);
        emailField = (CustomEditText)view.findViewById(R.id.beneficiary_edit_email);
        photoPlaceholder = (ImageView)view.findViewById(R.id.beneficiary_edit_photo_placeholder);

        nameRow = (LinearLayout)view.findViewById(R.id.beneficiary_edit_name_row);
        destinationRow = (LinearLayout)view.findViewById(R.id.beneficiary_edit_destination_row);
        phoneRow = (LinearLayout)view.findViewById(R.id.beneficiary_edit_phone_row);
        emailRow = (LinearLayout)view.findViewById(R.id.beneficiary_edit_email_row);

        removeButton = (CustomTextView)view.findViewById(R.id.beneficiary_edit_remove_btn);
    }

    @Override
    protected void initViews() {
        // Needs the views from bindViews, since it sets icons, field state and texts on them.
        updateViewsForMode();

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // handleAction deletes when it receives the REMOVE_BENEFICIARY_ARG key used for
                // this confirmation dialog.
                DialogHelper.showDialog(host,
                        "REMOVE_BENEFICIARY_ARG",
                        getString(R.string.detail_beneficiary_remove_title),
                        getString(R.string.detail_beneficiary_remove_subtitle),
                        getString(R.string.common_yes),
                        getString(R.string.common_no));
            }
        });

        photoPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen option comes back through onCodeReceived, which dismisses this dialog
                // and opens the camera or the gallery.
                photoDialog = OptionDialog.create(mainScreen, mainScreen.getSupportFragmentManager())
                                        .setRequestCode(RequestCodes.PHOTO_SOURCE_DIALOG)
                                        .setItems(getResources().getStringArray(R.array.photo_options))
                                        .setTitle(getString(R.string.detail_beneficiary_photo_title))
                                        .build();
            }
        });
    }

    /**
     * Deletes by beneficiary.getId(), so it needs an existing beneficiary; the remove button that
     * leads here is visible only in edit mode.
     */
    private void deleteBeneficiary(){
        WebRequests2.EntityHandler deleteCallback = new WebRequests2.EntityHandler<Void>() {
            @Override
            public void onSuccess(Void entity) {

                String message = mainScreen.getHeaderMessage();
                // Prefers the server's header message, falling back to the local "removed" text
                // when that message is null, empty or just OK.
                if (message == null || message.equals("") || message.equals("OK")) {
                    message = getString(R.string.detail_beneficiary_remove_done);
                }

                onMessage(message);
                mainScreen.showMessage(message);

                hideLoader();
                // Clearing the back stack and putting in a new list fragment, which holds no saved
                // list, makes the list fetch again without the removed entry.
                mainScreen.clearBackStack();
                mainScreen.replaceFragment(BeneficiaryListFragment.newInstance());
                dismiss();
            }

        };

        WebRequestsContainer.getInstance().getBeneficiaryWebRequests().deleteBeneficiary(mainScreen, deleteRequest,
                beneficiary.getId(),
                deleteCallback);

        // Shown after the request is queued; deleteCallback hides it only on success.
        showLoader();
    }

    /**
     * Applies the mode to the header icon, option icon, field editability and remove button, then
     * fills the four fields from beneficiary or clears them when it is null.
     */
    private void updateViewsForMode() {
        switch (mode){
            case MODE_VIEW:
                setHeaderIconOff();
                setOptionIcon(1, R.drawable.bt_edit);
                // The argument means "disabled", so true here locks the fields for read-only
                // viewing, while the edit modes pass false.
                setFieldsEnabled(true);
                removeButton.setVisibility(View.GONE);
                break;

            case MODE_CREATE:
                setHeaderIconOff();
                setOptionIcon(1, R.drawable.bt_confirm);
                setFieldsEnabled(false);
                removeButton.setVisibility(View.GONE);
                // Create mode uses NEXT so the keyboard moves from field to field; edit mode uses
                // DONE on each field.
                nameField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                destinationField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                phoneField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                break;

            case MODE_EDIT:
                setOptionIcon(1, R.drawable.bt_confirm);
                setHeaderIconOn();
                setFieldsEnabled(false);
                removeButton.setVisibility(View.VISIBLE);
                removeButton.setText(getString(R.string.editLayoutRemoveButton));
                nameField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                destinationField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                phoneField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                break;

            default:
                break;
        }
        // INVISIBLE instead of GONE hides the photo picker in view mode while keeping its space in
        // the layout.
        photoPlaceholder.setVisibility(mode == MODE_VIEW ? View.INVISIBLE : View.VISIBLE);

        if (beneficiary != null){
            loadPhoto();
            nameField.setText(beneficiary.getName());
            destinationField.setText(beneficiary.getGenericDestination());
            phoneField.setText(beneficiary.getPhoneNumber());
            emailField.setText(beneficiary.getEmail());
        }else{
            nameField.setText(null);
            destinationField.setText(null);
            phoneField.setText(null);
            emailField.setText(null);
        }
    }

    /**
     * true paints all four rows with the disabled gray and disables their fields; false paints the
     * default gray and enables them.
     */
    private void setFieldsEnabled(boolean disabled) {
        if (disabled){
            nameRow.setBackgroundColor(disabledColor);
            destinationRow.setBackgroundColor(disabledColor);
            phoneRow.setBackgroundColor(disabledColor);
            emailRow.setBackgroundColor(disabledColor);
            nameField.setEnabled(false);
            destinationField.setEnabled(false);
            phoneField.setEnabled(false);
            emailField.setEnabled(false);

        }else{
            nameRow.setBackgroundColor(enabledColor);
            destinationRow.setBackgroundColor(enabledColor);
            phoneRow.setBackgroundColor(enabledColor);
            emailRow.setBackgroundColor(enabledColor);
            nameField.setEnabled(true);
            destinationField.setEnabled(true);
            phoneField.setEnabled(true);
            emailField.setEnabled(true);
        }
    }

    /**
     * Shows only a locally picked photo, as when a restored photoUri is present after recreation;
     * without photoChanged the photo view is left as it is.
     */
    private void loadPhoto() {
        onMessage("Load photo");
        if (photoChanged) {
            photoView.setBorderWidth(borderWidth);
            ImageLoader.getInstance().displayImage(photoUri, photoView);
        }
    }

    @Override
    public void onOptionSelected(int optionId) {
        switch (optionId) {
            case 1:
                switch (mode){
                    case MODE_VIEW:
                        setModeCreate();
                        break;
                    default:
                        if (validateFields()){
                            if (photoChanged){
                                onSubmitDone();
                            }else{
                                submitBeneficiary();
                            }
                        }
                        break;
                }
        }
    }

    /**
     * Name and destination are required, phone and email may be empty. Each missing required field
     * adds its own line to a single message, so with both empty the user sees two lines at once.
     */
    private boolean validateFields() {
        boolean result = true;
        StringBuilder msg;
        if (nameField.getText().length() == 0 || destinationField.getText().length() == 0) {
            result = false;
            msg = new StringBuilder();
            if (nameField.getText().length() == 0){
                StringUtils.appendLocalizedLine(host, msg, getString(R.string.contact_detail_contact_name_obrigat));
            }
            if (destinationField.getText().length() == 0){
                StringUtils.appendLocalizedLine(host, msg, getString(R.string.contact_detail_contact_destination_obrigat));
            }
            mainScreen.showMessage(msg.toString());
        }
        return result;
    }

    @Override
    protected boolean isHeaderVisible() {
        return true;
    }

    @Override
    protected int getAnimationStyle() {
        // Create mode gets style 1, every other mode style 0.
        int animationStyle = 0;
        switch (mode){
            // Create mode
            case MODE_CREATE:
                animationStyle = 1;
                break;
            default:
                break;
        }
        return animationStyle;
    }

    /**
     * Builds a new request from the current field texts, so empty fields go as empty strings. Only
     * create and edit send anything; in view mode the body is built but no request goes out.
     */
    private void submitBeneficiary() {
        // Create request data
        requestData = new CreateBeneficiaryRequestData();
        requestData.setName(nameField.getText().toString());
        requestData.setEmail(emailField.getText().toString());
        requestData.setPhoneNumber(phoneField.getText().toString());
        requestData.setGenericDestination(destinationField.getText().toString());

        if (imageUrl != null){
            requestData.setImageURL(imageUrl);
        }
        switch (mode){
            case MODE_CREATE:
                // Nulls mean no OTP or challenge on the first attempt; handleAction repeats this
                // call with both filled after a challenge.
                createBeneficiary(null, null);
                break;
            case MODE_EDIT:
                updateBeneficiary(null, null);
                break;
        }
    }

    private void createBeneficiary(String otp, String challenge) {
        // Show a message indicating the user something is happening
        showLoader();

        ChallengeQueryStringArgs challengeParams = new ChallengeQueryStringArgs(otp, challenge);
        WebRequestsContainer.getInstance().getBeneficiaryWebRequests().createBeneficiary(mainScreen, createRequest, requestData, challengeParams, callback, null);
    }

    private void updateBeneficiary(String otp, String challenge) {
        // Show a message indicating the user something is happening
        showLoader();

        ChallengeQueryStringArgs challengeParams = new ChallengeQueryStringArgs(otp, challenge);
        // Update targets the current beneficiary's id with the newly built body.
        WebRequestsContainer.getInstance().getBeneficiaryWebRequests().updateBeneficiary(mainScreen, updateRequest, beneficiary.getId(), requestData, challengeParams, callback, null);
    }

    /**
     * Uploads the file at photoPath. On success the returned string becomes imageUrl and
     * submitBeneficiary continues; on error the loader is hidden, a generic message shown, and
     * nothing is submitted.
     */
    private void onSubmitDone(){
        showLoader();
        WebRequestsContainer.getInstance().getBeneficiaryWebRequests().uploadImage(mainScreen, photoPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                imageUrl = response;
                submitBeneficiary();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoader();
                mainScreen.showMessage(getString(R.string.request_error_generic));
            }
        });
    }

    @Override
    public void handleAction(String key, Bundle result) {
        onMessage("DATA RECEIVE");
        switch (key){
            case "CONSTANT_OPERATION_ID":
                String otp = result.getString("CHALLENGE_RESPONSE_KEY");
                String operationId = result.getString("CONSTANT_OPERATION_ID");
                String challenge = null;
                // challenge stays null when the main screen holds no challenge, so only the OTP is
                // sent.
                if (mainScreen.getChallenge() != null) {
                     challenge = String.valueOf(mainScreen.getChallenge().getId());
                }

                // Any operation id other than these two does nothing.
                switch (operationId){
                    case "CREATE_BENEFICIARY":
                        createBeneficiary(otp, challenge);
                        break;
                    case "UPDATE_BENEFICIARY":
                        updateBeneficiary(otp, challenge);
                        break;
                }
                break;
            case "REMOVE_BENEFICIARY_ARG":
                deleteBeneficiary();
                break;
        }
    }

    /**
     * Keeps the returned entity so the view-mode redraw shows the server's values; the toast uses
     * the name still typed in the field.
     */
    private void onBeneficiarySaved(BeneficiaryResponseData beneficiaryResponseData) {
        updated = true;
        this.beneficiary = beneficiaryResponseData;
        switch (mode) {
            case MODE_CREATE:
                Toast.makeText(mainScreen, getString(R.string.detail_new_beneficiary_saved, nameField.getText().toString()), Toast.LENGTH_SHORT).show();
                break;
            case MODE_EDIT:
                Toast.makeText(mainScreen, getString(R.string.detail_beneficiary_updated, nameField.getText().toString()), Toast.LENGTH_SHORT).show();
                break;
        }
        setModeView();
    }

    private void setModeView() {
        mode = MODE_VIEW;
        updateViewsForMode();
    }

    /**
     * Sets MODE_EDIT, turning a viewed beneficiary editable and showing the remove button.
     */
    private void setModeCreate() {
        mode = MODE_EDIT;
        updateViewsForMode();
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    /**
     * The title follows the current mode; a value outside the three modes gives an empty string.
     */
    @Override
    public String getTitle(){
        String title = "";
        switch (mode){
            case MODE_VIEW:
                title = getString(R.string.screen_title_details_beneficiary);
                break;
            case MODE_CREATE:
                title = getString(R.string.screen_title_create_beneficiary);
                break;
            case MODE_EDIT:
                title = getString(R.string.screen_title_edit_beneficiary);
                break;
        }
        return title;
    }

    @Override
    public void onCodeReceived(String code, int requestCode) {
        if (photoDialog != null){
            photoDialog.dismiss();
            switch (requestCode){
                case 0:
                    openCamera();
                    break;
                case 1:
                    openGallery();
                    break;
            }
        }
    }

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // The result comes back to onActivityResult under TAKE_PICTURE.
            startActivityForResult(takePictureIntent, RequestCodes.TAKE_PICTURE);
        } else {
            Toast.makeText(getActivity(), R.string.camera_app_error_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for an image from the external media store; the result comes back to onActivityResult
     * under PICK_IMAGE.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RequestCodes.PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.TAKE_PICTURE) {
            if (resultCode == getActivity().RESULT_OK) {
                // Without an output URI the camera returns its picture as a small bitmap in the
                // "data" extra.
                photoBitmap = (Bitmap) data.getExtras().get("data");
                photoPath = ImageUtils.saveBitmap(photoBitmap, 400, 400, 1, "benefImg");
                onMessage("Image FilePath:" + photoPath);
                loadPhotoFromPath();
            }
        }
        if (requestCode == RequestCodes.PICK_IMAGE) {
            if (resultCode == getActivity().RESULT_OK) {

                // The gallery result is resolved to a file path, decoded downsampled, and saved as
                // a new file, so the upload reads this app's copy rather than the picked original.
                String path = ImageUtils.getPathFromIntent(getActivity(), data);
                onMessage("PATH:"+path);
                photoBitmap = ImageUtils.decodeSampledBitmap(path, 400, 400);
                photoPath = ImageUtils.saveBitmap(photoBitmap, 1, "benefImg");
                onMessage("Image FilePath:" + photoPath);
                loadPhotoFromPath();
            }
        }
    }

    /**
     * Loading runs asynchronously. photoChanged becomes true only when the file decodes; a failed
     * load shows a toast and leaves the earlier photo state in place.
     */
    private void loadPhotoFromPath() {
        ImageUtils.loadImageFromFile(photoPath, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (loadedImage != null) {
                    onMessage("Image URI:" +imageUri);
                    photoUri = imageUri;
                    // Load image to view
                    ImageLoader.getInstance().displayImage(photoUri, photoView);
                    photoView.setBorderWidth(borderWidth);
                    photoChanged  = true;
                }else{
                    Toast.makeText(getActivity(), R.string.onLoadingCompleted_error_msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (updated){
            Bundle result = new Bundle();
            mainScreen.handleAction("UPDATE_KEY", result);
        }

        super.onDismiss(dialog);
    }

    @Override
    protected void close() {
        if (mode == MODE_EDIT){
            setModeView();
        }else{
            super.close();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onMessage(">>Cancel File upload");
        if (photoBitmap != null){
            photoBitmap.recycle();
        }
    }
}
