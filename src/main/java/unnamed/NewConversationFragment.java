/*
 * Composes a new conversation from a subject, a type chosen from four fixed labels and a first
 * message, and sends them in one create request. On success it replaces itself with
 * ConversationFragment for the conversation the server returns. The draft fields and the chosen
 * type survive recreation: onSaveInstanceState writes them, onCreate reads them back, and
 * initViews puts them on screen. The type choice goes out through OptionPickerDialog and returns
 * in handleAction under the TYPE_ARG action.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.conversation.ConversationCreateRequestData;
import pt.inm.banka.webrequests.entities.requests.conversation.MessageCreateRequestData;
import pt.inm.banka.webrequests.entities.responses.conversation.ConversationResponseData;

public class NewConversationFragment extends RequestFragment {
    private static final String TAG = NewConversationFragment.class.getSimpleName();

    private CustomEditText subjectInput, messageInput;
    private CustomTextView subjectLabel, typeLabel, sendButton;
    /**
     * Labels shown in the type picker, built in initTypeOptions. Position p stands for server type
     * id p + 1.
     */
    private String[] typeOptions;
    /**
     * Draft values restored in onCreate and applied in initViews. initialType is also updated with
     * each choice from the picker.
     */
    private String initialType;
    private String initialSubject;
    private String initialMessage;
    private MainScreen mainScreen;

    /**
     * Zero-based picker position. It stays 0, the first option, when nothing has been picked or
     * saved.
     */
    private int selectedTypeId;
    private ImageView attachButton;
    private OptionDialog optionsDialog;
    private String filePath;
    private BancoMaisWebRequest sendRequest;

    private final int typeZero;
    private final int typeOne;

    public NewConversationFragment(){
        typeZero = 0;
        typeOne = 1;
    }

    public static NewConversationFragment newInstance(){
        NewConversationFragment fragment = new NewConversationFragment();

        return fragment;
    }

    /**
     * Creates the request object that createConversation hands to the web layer.
     */
    @Override
    public void startRequest() {
        sendRequest = new BancoMaisWebRequest(getRequestKey(), 1, true);
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public void onRetryClicked() {

    }

    /**
     * On a first start the initial fields stay null and selectedTypeId stays 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainScreen = (MainScreen) getActivity();
        if(savedInstanceState != null){
            initialSubject = savedInstanceState.getString("SUBJECT_ARG");
            initialType = savedInstanceState.getString("TYPE_ARG");
            initialMessage = savedInstanceState.getString("MESSAGE_ARG");
            selectedTypeId = savedInstanceState.getInt("TYPE_ID_ARG");
        }
    }

    /**
     * Stores the chosen type's label text alongside its index, so initViews can show the label
     * without looking it up again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("SUBJECT_ARG", subjectInput.getText().toString());
        outState.putString("MESSAGE_ARG", messageInput.getText().toString());
        outState.putString("TYPE_ARG", typeLabel.getText().toString());
        outState.putInt("TYPE_ID_ARG", selectedTypeId);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_conversation_content, container, false);
    }

    @Override
    protected void bindViews(ViewGroup contentView) {
        subjectLabel = (CustomTextView) contentView.findViewById(R.id.new_conversation_subject_label);
        sendButton = (CustomTextView) contentView.findViewById(R.id.new_conversation_send_button);
        typeLabel = (CustomTextView) contentView.findViewById(R.id.new_conversation_type_spinner);
        subjectInput = (CustomEditText) contentView.findViewById(R.id.new_conversation_subject_header);
        messageInput = (CustomEditText) contentView.findViewById(R.id.new_conversation_message_text);
        attachButton = (ImageView) contentView.findViewById(R.id.newConversationAttachButton);
        attachButton.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        // The options have to exist before the type label falls back to typeOptions[0] below.
        initTypeOptions();
        initToolbar();

        subjectLabel.setText("");
        subjectInput.setText(initialSubject);
        messageInput.setText(initialMessage);
        // With no saved type the first option is shown, which matches the default selectedTypeId
        // of 0.
        typeLabel.setText(initialType == null ? typeOptions[0] : initialType);

        // Send becomes enabled only once the message has text. The subject is checked when sending
        // instead.
        sendButton.setEnabled(false);
        sendButton.setTextColor(getResources().getColor(R.color.accent));
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    sendButton.setEnabled(true);
                    sendButton.setTextColor(getResources().getColor(R.color.ridiculous));
                } else {
                    sendButton.setEnabled(false);
                    sendButton.setTextColor(getResources().getColor(R.color.accent));
                }
            }
        });

        typeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice comes back through handleAction with the action name TYPE_ARG.
                OptionPickerDialog.show(
                        (BaseScreen) getActivity(),
                        typeOptions,
                        "TYPE_ARG"
                );
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainScreen.hideKeyboard(messageInput);

                createConversation(-1);
            }
        });
    }

    /**
     * Builds the create request: the type id is the picker position plus one, the status is 1, and
     * the subject is taken as typed, with the first message nested inside at direction 1. For
     * example, Complaints at position 2 is sent as id 3, which getTypeLabel in
     * ConversationFragment maps back to the complaints label.
     */
    private void createConversation(long conversationId) {
        ConversationCreateRequestData conversationCreateRequestData = new ConversationCreateRequestData();

        onMessage("TypeId+1:"+(selectedTypeId+1));

        conversationCreateRequestData.setTypeId(selectedTypeId + 1);
        conversationCreateRequestData.setStatus(1);
        conversationCreateRequestData.setSubject(subjectInput.getText().toString());

        MessageCreateRequestData messageCreateRequestData = new MessageCreateRequestData();
        messageCreateRequestData.setText(messageInput.getText().toString());
        // Direction 1 is the value ConversationFragment draws on the left side of the list.
        messageCreateRequestData.setDirection(1);

        conversationCreateRequestData.setMessage(messageCreateRequestData);

        WebRequests2.EntityHandler<ConversationResponseData> entityHandler = new WebRequests2.EntityHandler<ConversationResponseData>() {
            @Override
            public void onSuccess(ConversationResponseData responseData) {
                // Opens the new conversation, built from the response, in place of this screen.
                mainScreen.replaceFragment(ConversationFragment.newInstance(responseData));
            }
        };

        // Only a completely empty subject stops the send, so a subject of spaces passes. The error
        // text is built through appendLocalizedLine and then shown by mainScreen.
        if(subjectInput.getText().length() == 0){
            StringBuilder builder = new StringBuilder();

            StringUtils.appendLocalizedLine(host, builder, getString(R.string.errorNewConversationInvalidSubject));

            mainScreen.showMessage(builder.toString());
        }else{
            WebRequestsContainer.getInstance().getConversationsWebRequests().createConversation(mainScreen, conversationCreateRequestData, sendRequest, entityHandler);
        }
    }

    /**
     * Code 0 opens the camera, code 1 opens the gallery, and other codes are ignored. This only
     * acts when optionsDialog is set.
     */
    @Override
    public void onCodeReceived(String resultExtra, int requestCode) {
        if(optionsDialog != null){
            optionsDialog.dismiss();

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

    /**
     * Follows the same steps as the camera flow in ConversationFragment, with msgImage as the file
     * name argument.
     */
    private void openCamera(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = ImageUtils.getImageFile(1, "msgImage");
                filePath = photoFile.getAbsolutePath();
                onMessage("FILE PATH WILL BE:"+filePath);

            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, RequestCodes.TAKE_PICTURE);
            }
        }else{
            Toast.makeText(getActivity(), R.string.errorCameraNotFound, Toast.LENGTH_SHORT).show();
        }
    }

    private void openGallery(){
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RequestCodes.PICK_IMAGE);
    }

    /**
     * Records the image path for a taken or picked photo and then calls onImageReady. Results
     * other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == RequestCodes.TAKE_PICTURE){
            if(resultCode == getActivity().RESULT_OK){
                onImageReady();
            }
        }

        if(requestCode == RequestCodes.PICK_IMAGE){
            if(resultCode == getActivity().RESULT_OK){
                filePath = ImageUtils.getPathFromIntent(getActivity(), data);
                onMessage("PATH:"+filePath);
                onImageReady();
            }
        }
    }

    private void onImageReady(){
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Receives the picker's choice: SELECTED_OPTION is the label text and SELECTED_POS is its
     * zero-based position, which createConversation turns into a type id. Keeping the label in
     * initialType means a later save stores the current choice. Other actions are ignored.
     */
    @Override
    public void handleAction(String action, Bundle extras) {
        if(action.equals("TYPE_ARG")){
            initialType = extras.getString("SELECTED_OPTION");
            typeLabel.setText(initialType);
            selectedTypeId = extras.getInt("SELECTED_POS");

            onMessage("TypeId:"+selectedTypeId);
        }
    }

    private void initToolbar() {
        mainScreen.showBackIcon();
        mainScreen.setTitle(getString(R.string.combineContinuar));
    }

    /**
     * The order here sets the ids sent by createConversation: position plus one gives 1 to 4. That
     * order has to stay in step with the cases in ConversationFragment.getTypeLabel.
     */
    private void initTypeOptions() {
        typeOptions = new String[]{
                getString(R.string.messageTypeMally),
                getString(R.string.messageTypeInstitutional),
                getString(R.string.messageTypeComplaints),
                getString(R.string.messageTypeOther)
        };
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    /**
     * Always replaces this screen with the conversations list and returns true, whatever the back
     * stack holds. ConversationFragment does this only when the stack is empty.
     */
    @Override
    public boolean shouldRetain() {
        mainScreen.replaceFragmentWithAnimation(
                ConversationsFragment.newInstance(true),
                R.anim.fade_in,
                R.anim.fade_out,
                0, 0
        );

        return true;
    }
}
