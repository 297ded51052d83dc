/*
 * Shows the customer's profile and lets the user edit the alias, contact number, language and
 * photo. Toolbar action 1 reaches onSelectionChanged and switches between view and edit mode. When
 * it is pressed in edit mode, any new photo is uploaded first; the upload is followed by caching
 * the image and calling updateCustomer. Without a new photo, updateCustomer runs directly. A photo
 * comes from the OptionDialog choice in onCodeReceived, which opens the camera or the gallery;
 * onActivityResult then scales the image, fixes its rotation, writes it to tempPhotoPath and sets
 * photoChanged. editMode, photoChanged, selectedContact and tempPhotoPath survive recreation
 * through the saved bundle, and back in edit mode cancels all pending edits.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.local.LanguagesEntity;
import pt.inm.bancomais.screens.LoginScreen;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomRadioButton;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.customers.CustomersRequestData;
import pt.inm.banka.webrequests.entities.responses.account.customer.CustomerResponseData;

/**
 * A simple {@link Fragment} subclass.
 */
public class ProfileFragment extends RequestFragment {

    private static final String TAG = ProfileFragment.class.getSimpleName();
    /**
     * Values held by selectedContact; the field starts at CONTACT_NONE (0), so the first
     * updateContactSelection with 1 or 2 always applies.
     */
    private final int CONTACT_NONE = 0;
    private final int CONTACT_FIRST = 1;
    private final int CONTACT_FIRST_ALT = 1;
    private final int CONTACT_SECOND = 2;
    private CustomEditText nameField;
    private CustomEditText aliasField;
    private CustomEditText emailField;
    private CustomTextView msisdnText;
    private CustomTextView aliasText;
    private CustomRadioButton firstContactRadio;
    private CustomRadioButton secondContactRadio;
    private RadioGroup contactRadioGroup;
    private View contactBar;
    private ImageView editIcon;
    private ImageView blurredBackground;
    private CustomTextView helpText;
    private CustomTextView languageText;
    private ImageView editPhotoButton;
    private CircleImageView profileImage;
    private MainScreen mainScreen;
    private boolean editMode;
    private boolean imageFromFile;
    private boolean photoChanged;
    /**
     * File waiting to be uploaded; set before the camera is launched or after a gallery image is
     * copied, and kept in saved state so it survives while another app is in front.
     */
    private String tempPhotoPath;
    /**
     * Stored path of the saved profile image, read from preferences; it stays null until the first
     * successful upload writes a file.
     */
    private String photoUri;
    private int viewBackgroundColor;
    private int editBackgroundColor;
    private CustomerResponseData customer;
    private BlurHelper blurHelper;
    private Bitmap processedBitmap;
    private Bitmap scaledBitmap;
    private Bitmap placeholderBitmap;
    private int selectedContact;
    private ArrayList<LanguagesEntity> languages;
    private String[] languageDescriptions;
    private LanguagesEntity selectedLanguage;
    /**
     * Language description shown when the view was built; shouldRetain restores the label to it
     * when edits are cancelled.
     */
    private String originalLanguage;
    private OptionDialog pickerDialog;
    private BancoMaisWebRequest profileWebRequest;
    private int profileId;
    /**
     * Requested when entering edit mode and checked again before the camera, the gallery and the
     * result handling run.
     */
    private final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static ProfileFragment newInstance(final CustomerResponseData clientInfo) {

        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        // onCreate reads this argument without a null check, so the fragment must be created with
        // these arguments.
        args.putParcelable("CUSTOMER_ENTITY_ARG", clientInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void startRequest() {
        // updateCustomer sends the profile update through this request.
        profileWebRequest = new BancoMaisWebRequest(getRequestKey(), 1);
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public void onRetryClicked() {

    }

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainScreen = (MainScreen) getActivity();
        // The customer always comes from the arguments; only the edit flags and the photo path are
        // restored from saved state.
        customer = getArguments().getParcelable("CUSTOMER_ENTITY_ARG");
        if (savedInstanceState != null) {
            //restore states on recreated view
            editMode = savedInstanceState.getBoolean("EDIT_STATE_ARG");
            profileId = savedInstanceState.getInt("CURRENT_PROFILE_ID_ARG");
            tempPhotoPath = savedInstanceState.getString("TEMP_PHOTO_PATH_ARG");
            imageFromFile = savedInstanceState.getBoolean("IMAGE_FROM_FILE_ARG");
            selectedContact = savedInstanceState.getInt("CURRENT_PHONE_STATE_ARG");
            photoChanged = savedInstanceState.getBoolean("PHOTO_CHANGED_ARG");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in onCreate.
        outState.putBoolean("IMAGE_FROM_FILE_ARG", imageFromFile);
        outState.putString("TEMP_PHOTO_PATH_ARG", tempPhotoPath);
        outState.putBoolean("EDIT_STATE_ARG", editMode);
        outState.putInt("CURRENT_PROFILE_ID_ARG", profileId);
        outState.putInt("CURRENT_PHONE_STATE_ARG", selectedContact);
        outState.putBoolean("PHOTO_CHANGED_ARG", photoChanged);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    protected void bindViews(ViewGroup parentView) {
        nameField = (CustomEditText) parentView.findViewById(R.id.editName);
        languageText = (CustomTextView) parentView.findViewById(R.id.editLanguageText);
        contactBar = parentView.findViewById(R.id.editIconBar);
        editIcon = (ImageView) parentView.findViewById(R.id.editButton);
        aliasField = (CustomEditText) parentView.findViewById(R.id.editAlias);
        emailField = (CustomEditText) parentView.findViewById(R.id.editEmail);
        editPhotoButton = (ImageView) parentView.findViewById(R.id.editPhotoButton);
        aliasText = (CustomTextView) parentView.findViewById(R.id.topEditPhoneLabel);
        profileImage = (CircleImageView) parentView.findViewById(R.id.userImage);
        blurredBackground = (ImageView) parentView.findViewById(R.id.editBackground);
        helpText = (CustomTextView) parentView.findViewById(R.id.smsInfoText);
        secondContactRadio = (CustomRadioButton) parentView.findViewById(R.id.editPhoneNumber2);
        firstContactRadio = (CustomRadioButton) parentView.findViewById(R.id.editPhoneNumber1);
        contactRadioGroup = (RadioGroup) parentView.findViewById(R.id.editPhoneRadioGroup);
        msisdnText = (CustomTextView) parentView.findViewById(R.id.editPhoneLabel);
    }

    @Override
    protected void initViews() {
        showDefaultLanguage();
        setupToolbar();
        // Colors are read before updateEditMode, which uses them for the alias field background.
        editBackgroundColor = ContextCompat.getColor(host, R.color.white);
        viewBackgroundColor = ContextCompat.getColor(host, R.color.grey_lighten15);
        updateEditMode();
        populateFields();
        // The stored image path is loaded; when it is null, showPhoto(null) removes the avatar
        // border.
        photoUri = mainScreen.getPreferences().getUserImagePath();
        loadPhoto(photoUri);
        mainScreen.showActionButton(1);
        loadLanguages();

        languageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker shows descriptions in the same order as languages, so the position
                // sent back to handleAction indexes languages directly; the label is disabled
                // outside edit mode, so it does not take clicks there.
                OptionPickerDialog.show(mainScreen, languageDescriptions, "LANGUAGE_KEY");
            }
        });

        editPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's choice comes back through onCodeReceived, which also dismisses it
                // using this reference.
                pickerDialog = OptionDialog.create(mainScreen, mainScreen.getSupportFragmentManager())
                        .setRequestCode(RequestCodes.PHOTO_SOURCE_DIALOG)
                        .setItems(getResources().getStringArray(R.array.profileImageOptions))
                        .setTitle(getString(R.string.title_profile_image_title))
                        .build();
            }
        });

        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionUtils.goToLoginScreen(mainScreen);
            }
        });

        firstContactRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the radio that becomes checked records its value; the sibling's unchecked
                // callback is ignored.
                if(isChecked) {
                    selectedContact = CONTACT_FIRST;
                }
            }
        });

        secondContactRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    selectedContact = CONTACT_SECOND;
                }
            }
        });
    }

    private void showDefaultLanguage() {
        LanguagesEntity lang = this.mainScreen.getCurrentLanguage();
        if (lang != null) {
            String currentLanguage = lang.getDescription();
            languageText.setText(currentLanguage);
            originalLanguage = currentLanguage;
        }
    }

    private void loadLanguages() {
        // Builds a description array parallel to languages for the picker.
        languages = mainScreen.getLanguages();
        languageDescriptions = new String[languages.size()];
        for (int i = 0; i < languages.size(); i++) {
            languageDescriptions[i] = languages.get(i).getDescription();
        }
    }

    private void updateContactSelection(int requestedContact) {
        // Does nothing when the value is unchanged; otherwise checking the radio also fires its
        // listener, which stores the same value again.
        if (requestedContact != selectedContact) {
            selectedContact = requestedContact;

            if (selectedContact == CONTACT_FIRST) {
                firstContactRadio.setChecked(true);
            } else {
                secondContactRadio.setChecked(true);
            }
        }
    }

    private int getContactType() {
        final String phoneNumber = customer.getMsisdn();
        final String firstPhone = customer.getFirstContact();
        // Any msisdn other than the first contact, including a null one, counts as the second
        // contact.
        if (phoneNumber != null && phoneNumber.equals(firstPhone)) {
            return CONTACT_FIRST;
        } else {
            return CONTACT_SECOND;
        }
    }

    private void showPhoto(Bitmap b) {
        if (b != null) {
            profileImage.setImageBitmap(b);
            // The background shows a blurred copy of the same bitmap.
            blurredBackground.setImageBitmap(blurBitmap(b));
        } else {
            // With no photo the avatar is left as it is and only its border is removed.
            profileImage.setBorderWidth(0);
        }
    }

    private void updateEditMode() {
        if (editMode) {

            String[] permissions = storagePermissions;

            // Storage permissions are requested under code 1000 each time edit mode is entered
            // without them.
            PermissionUtils.requestPermissionsIfNeeded(ProfileFragment.this, permissions, 1000);

            mainScreen.showActionButtonWithIcon(1, R.drawable.ic_accept);
            editPhotoButton.setVisibility(View.VISIBLE);
            aliasField.setEnabled(true);
            languageText.setEnabled(true);
            editIcon.setVisibility(View.VISIBLE);
            contactBar.setBackgroundColor(ContextCompat.getColor(host, R.color.app_primary_light));
            aliasField.setBackgroundColor(editBackgroundColor);
            mainScreen.showCloseIcon();

            // The contact choice is offered only when the customer has a second contact; otherwise
            // the plain msisdn label stays visible.
            if (!TextUtils.isEmpty(customer.getSecondContact())) {
                contactRadioGroup.setVisibility(View.VISIBLE);
                msisdnText.setVisibility(View.GONE);
            }

            updateContactSelection(selectedContact);
        } else {
            mainScreen.showActionButtonWithIcon(1, R.drawable.ic_save);
            editPhotoButton.setVisibility(View.GONE);
            aliasField.setEnabled(false);
            languageText.setEnabled(false);
            editIcon.setVisibility(View.INVISIBLE);
            contactBar.setBackgroundColor(ContextCompat.getColor(host, R.color.grey_lighten15));
            aliasField.setBackgroundColor(viewBackgroundColor);
            mainScreen.showMenuIcon();

            contactRadioGroup.setVisibility(View.GONE);
            msisdnText.setVisibility(View.VISIBLE);

            // Leaving edit mode resets the radio buttons to whichever contact matches the
            // customer's current msisdn, unless a photo upload is pending: updateCustomer reads
            // the choice once the upload has succeeded.
            if (!photoChanged) {
                updateContactSelection(getContactType());
            }
        }
    }

    /**
     * On success photoChanged is cleared and the uploaded file is loaded, which continues into
     * updateCustomer; on error the stored photo is shown again, photoChanged stays true, and
     * neither the alias nor the contact is sent on that path.
     */
    private void uploadPhoto() {
        onMessage("Upload path:" + tempPhotoPath);
        WebRequestsContainer.getInstance().getMobileImageWebRequests().uploadPicture(host,
            tempPhotoPath,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    onPhotoUploaded(response);
                }

                public void onPhotoUploaded(String photoName) {
                    photoChanged = false;
                    loadUploadedPhoto();
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onTitleChanged("User photo upload error!");
                    host.showMessage(getString(R.string.error_profile_photo_update));
                    //update UI
                    loadPhoto(photoUri);
                }
            }
        );
    }

    private void loadUploadedPhoto() {
        ImageUtils.loadImageFromFile(tempPhotoPath, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                onMessage("User image uploaded!");

                // The image overwrites the existing stored file, or the first upload saves a new
                // file and records its path.
                if (photoUri != null) {
                    ImageUtils.saveBitmapToPath(loadedImage, photoUri);
                } else {
                    photoUri = ImageUtils.saveBitmap(loadedImage, 1, "userImage");
                }

                //save uri to preference
                mainScreen.getPreferences().setUserImagePath(photoUri);
                //update UI
                showPhoto(loadedImage);
                //save to main screen
                mainScreen.setCustomerBitmap(loadedImage);
                //clean storage of the original file if already copied
                savePhotoToStorage();
                //update customer name and phone
                updateCustomer();
            }
        });
    }

    private void savePhotoToStorage() {
        // The temporary file is deleted only when write permission is held.
        if (PermissionUtils.hasPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ImageUtils.deleteFile(tempPhotoPath);
        }
    }

    private void updateCustomer() {
        final String alias = aliasField.getText().toString();

        CustomersRequestData customersRequestData = new CustomersRequestData();
        customersRequestData.setName(alias);

        // Any value other than CONTACT_FIRST, CONTACT_NONE included, sends the second contact;
        // with selectedContact 1 the first contact's number is sent.
        if (selectedContact == CONTACT_FIRST) {
            customersRequestData.setMsisdn(customer.getFirstContact());
        } else {
            customersRequestData.setMsisdn(customer.getSecondContact());
        }

        //save new customer msisdn
        final String msisdn = customersRequestData.getMsisdn();

        // The local customer, the fields, the activity alias and the language change only after
        // the server confirms; a picked language applies only when the update succeeds.
        WebRequests2.EntityHandler<Void> callback = new WebRequests2.EntityHandler<Void>() {
            @Override
            public void onSuccess(Void value) {
                customer.setMsisdn(msisdn);
                customer.setAlias(alias);
                //populate the fields from the entity
                populateFields();
                //update the alias
                mainScreen.setAlias(alias);
                //inform user
                Toast.makeText(mainScreen, getString(R.string.update_profile_dialog_success), Toast.LENGTH_SHORT).show();
                //update language
                if (languages != null && selectedLanguage != null) {
                    mainScreen.changeLanguage(selectedLanguage.getLanguageCode());
                }
            }

        };
        WebRequestsContainer.getInstance().getCustomersWebRequests().updateClient(host, profileWebRequest, customersRequestData, callback);
    }

    @Override
    public void handleAction(String msg, Bundle data) {
        // The profile dialog key sends the user to the login screen and closes the main screen.
        if (msg.equals("PROFILE_DIALOG_KEY")) {
            startActivity(new Intent(getActivity(), LoginScreen.class));
            mainScreen.finish();
        } else if (msg.equals("LANGUAGE_KEY")) {
            // The picked language stays pending in selectedLanguage until a successful save
            // applies it.
            int languagePosition = data.getInt("SELECTED_POS");
            selectedLanguage = languages.get(languagePosition);
            languageText.setText(selectedLanguage.getDescription());
        }
    }

    @Override
    public void onSelectionChanged(int position) {
        // Position 1 is the action button slot configured with showActionButtonWithIcon(1, ...).
        if (position == 1) {
            if (editMode) {
                if (photoChanged) {
                    uploadPhoto();
                } else {
                    updateCustomer();
                }
            }

            // The mode flips right after the save starts, before the network answers. A press in
            // view mode only enters edit mode, while a press in edit mode saves and returns to
            // view mode.
            editMode = !editMode;
            updateEditMode();
        }
    }

    private void setupToolbar() {
        mainScreen.resetActionButtons();
        mainScreen.setTitle(getString(R.string.title_profile));
        mainScreen.showMenuIcon();
        // View mode shows the save icon in slot 1; updateEditMode swaps it for the accept icon in
        // edit mode.
        mainScreen.showActionButtonWithIcon(1, R.drawable.ic_save);
    }

    //handle picker dialog choice and dismiss dialog
    @Override
    public void onCodeReceived(String msg, int code) {
        // Codes are handled only when this fragment built the picker; code 0 opens the camera and
        // 1 the gallery, so the item order in the profileImageOptions array must match.
        if (pickerDialog != null) {
            pickerDialog.dismiss();
            switch (code) {
                case 0:
                    openCamera();
                    break;
                case 1:
                    openGallery();
                    break;
            }
        }
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    private void populateFields() {
        //fill fields from the entity
        if (customer != null) {
            nameField.setText(customer.getName());
            String alias = customer.getAlias();
            aliasField.setText(alias);
            emailField.setText(customer.getEmail());
            msisdnText.setText(customer.getMsisdn());

            firstContactRadio.setText(customer.getFirstContact());
            secondContactRadio.setText(customer.getSecondContact());

            // Radio state follows the customer's current msisdn whenever the fields are refreshed,
            // including after a successful update.
            updateContactSelection(getContactType());

            aliasText.setText(alias);
        }
    }

    private void openCamera() {
        // Without write permission the camera request does nothing.
        if (PermissionUtils.hasPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = ImageUtils.getImageFile(2, "tempUserImage");
                    // The path is stored before the camera starts so that onActivityResult, or a
                    // recreated fragment, can read the captured file from it.
                    tempPhotoPath = photoFile.getAbsolutePath();

                    onMessage("FILE PATH WILL BE:" + tempPhotoPath);
                } catch (IOException ex) {
                    // On failure photoFile stays null, so only the error toast appears and no
                    // camera is launched.
                    showPhotoError();
                }
                if (photoFile != null) {
                    final int sdkVersion = Build.VERSION.SDK_INT;
                    Uri imageUri = sdkVersion > Build.VERSION_CODES.M
                            ? FileProvider.getUriForFile(host, "pt.inm.bancomais.android.prd.provider", photoFile)
                            : Uri.fromFile(photoFile);

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // The result arrives in onActivityResult under TAKE_PICTURE.
                    startActivityForResult(takePictureIntent, RequestCodes.TAKE_PICTURE);
                }
            } else {
                Toast.makeText(getActivity(), R.string.error_no_camera_app, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openGallery() {
        // Without read permission the gallery request does nothing.
        if (PermissionUtils.hasPermission(host, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The result arrives in onActivityResult under PICK_IMAGE.
            startActivityForResult(intent, RequestCodes.PICK_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored unless write permission is held, because the processed image is
        // written to disk.
        if (PermissionUtils.hasPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (requestCode == RequestCodes.TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
                // The capture is decoded at a requested 400x400 size and rotated by its EXIF data,
                // and the result overwrites the captured file in place, so tempPhotoPath points at
                // the processed image.
                scaledBitmap = ImageUtils.decodeSampledBitmap(tempPhotoPath, 400, 400);
                if (scaledBitmap != null) {
                    processedBitmap = ImageUtils.rotateBitmapByExif(scaledBitmap, tempPhotoPath);
                    ImageUtils.saveBitmapToPath(processedBitmap, tempPhotoPath);
                    onMessage("Image FilePath:" + tempPhotoPath);
                    showPhoto(processedBitmap);
                    photoChanged = true;
                } else {
                    showPhotoError();
                }
            }

            if (requestCode == RequestCodes.PICK_IMAGE && resultCode == Activity.RESULT_OK) {
                String path = ImageUtils.getPathFromIntent(getActivity(), data);
                onMessage("GALLERY PATH:" + path);
                scaledBitmap = ImageUtils.decodeSampledBitmap(path, 400, 400);
                if (scaledBitmap != null) {
                    processedBitmap = ImageUtils.rotateBitmapByExif(scaledBitmap, path);
                    // A gallery image is not changed: the processed copy is saved to a new
                    // temporary file and tempPhotoPath now points there.
                    tempPhotoPath = ImageUtils.saveBitmap(processedBitmap, 2, "tempUserImage");
                    onMessage("Image FilePath:" + tempPhotoPath);
                    showPhoto(processedBitmap);
                    photoChanged = true;
                } else {
                    showPhotoError();
                }
            }
        }
    }

    private void showPhotoError() {
        Toast.makeText(getActivity(), R.string.message_error_generic, Toast.LENGTH_SHORT).show();
    }

    private void loadPhoto(final String photoPath) {
        // A null path goes straight to showPhoto(null); a failed load shows the generic error
        // toast.
        if (photoPath != null) {
            ImageUtils.loadImageFromFile(photoPath, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (loadedImage != null) {
                        onMessage("Image URI:" + imageUri);
                        showPhoto(loadedImage);
                    } else {
                        showPhotoError();
                    }
                }
            });
        } else {
            showPhoto(null);
        }
    }

    private Bitmap blurBitmap(Bitmap photo) {
        // A new helper with radius 10 is created for each bitmap that is blurred.
        blurHelper = new BlurHelper(photo);
        blurHelper.setRadius(10);
        return blurHelper.blur();
    }

    @Override
    public boolean shouldRetain() {
        // Back in edit mode is consumed (returns true) and undoes the pending edits: a changed
        // photo is replaced by the stored one, the chosen language is dropped, and the alias is
        // reset to the customer's value.
        if (editMode) {
            onMessage("Back press EDIT mode");
            if (photoChanged) {
                loadPhoto(photoUri);
            }

            // photoChanged is cleared before updateEditMode, so the radio buttons are reset to the
            // customer's current contact.
            photoChanged = false;
            selectedLanguage = null;
            editMode = false;
            aliasField.setText(customer.getAlias());
            updateEditMode();
            if (!languageText.getText().equals(originalLanguage)) {
                languageText.setText(originalLanguage);
            }
            return true;
        }
        return super.shouldRetain();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling frees the bitmaps' pixel memory, and setting the fields to null keeps anything
        // from using the recycled bitmaps later.
        if (placeholderBitmap != null) {
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }

        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }

        if (processedBitmap != null) {
            processedBitmap.recycle();
            processedBitmap = null;
        }
    }

    @Override
    public boolean shouldRegister() {
        // Returns true, unlike AccountListBaseFragment.
        return true;
    }
}
