/*
 * Shows one conversation's messages as a chat list under a header that can collapse, and posts new
 * messages with an optional photo attachment. The conversation comes in through the fragment
 * arguments, and onCreate reads it. initViews fills the header, wires the listeners and calls
 * onRetryClicked, which runs loadMessages to fetch the list and build a fresh MessageAdapter.
 * sendMessage posts the typed text and any pending attachment, and its success handler calls
 * loadMessages again, so each successful send is followed by a new fetch. The header switches
 * between collapsed and expanded heights through animations guarded by the shared isAnimating
 * flag. The attach button leads through an option dialog to the camera or gallery, and
 * onImageReady stores the chosen image as the pending attachment.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.conversation.MessageCreateRequestData;
import pt.inm.banka.webrequests.entities.responses.conversation.ConversationResponseData;
import pt.inm.banka.webrequests.entities.responses.conversation.MessageResponseData;

/**
 * Overrides the RequestFragment hooks startRequest, createContentView, bindViews and initViews.
 * The code in initViews uses the view fields that bindViews fills, so bindViews has to run first.
 */
public class ConversationFragment extends RequestFragment {
    private static final String TAG = ConversationFragment.class.getSimpleName();

    /**
     * Pixel heights of the header with the details shown and hidden. The header click handler
     * compares the live height against collapsedHeight to choose between expanding and collapsing.
     */
    private int expandedHeight;
    private int collapsedHeight;
    /**
     * Avatar diameters in pixels. ViewResizer animates between these two values in both
     * directions.
     */
    private int avatarSizeSmall;
    private int avatarSizeLarge;
    /**
     * Screen width in pixels, used only to work out where the avatar sits when the header is
     * collapsed.
     */
    private float screenWidth;
    /**
     * Avatar x targets for the two header states. computeAvatarPositions fills them after the
     * first layout pass, and they stay 0 until then.
     */
    private float expandedAvatarX, collapsedAvatarX;
    /**
     * True while a header animation runs. collapseHeader and expandHeader do nothing while it is
     * set, so clicks and scroll-triggered collapses cannot start overlapping animations. It is
     * cleared in the height animation's end callback.
     */
    private boolean isAnimating;
    private boolean hasScrolled;
    /**
     * Set once a scroll has collapsed the header, which stops further scrolls from collapsing it
     * again. expandHeader clears it, so each expansion allows one more automatic collapse.
     */
    private boolean collapsedOnScroll;

    private long conversationId;
    private RecyclerView messageList;
    private LinearLayout headerLayout;
    private LinearLayout detailsLayout;
    private CustomTextView titleLabel, senderLabel, dateLabel, subjectLabel, statusLabel, typeLabel, sendButton;
    private CircleImageView avatarImage;
    private CustomEditText messageInput;
    /**
     * Backing list read by MessageAdapter. Each successful load replaces the whole list instead of
     * editing it in place.
     */
    private ArrayList<MessageResponseData> messages;
    private ConversationResponseData conversation;
    private MessageAdapter adapter;
    private MainScreen mainScreen;
    private Animation inAnimation;
    private Animation outAnimation;
    private AnimationSet inAnimationSet;
    private AnimationSet outAnimationSet;
    /**
     * Path of the image being attached. It is set before the camera starts, or from the gallery
     * result, and onImageReady then decodes it.
     */
    private String filePath;
    /**
     * Base64 of the scaled image that goes with the next message, or null when nothing is
     * attached. sendMessage sends it and then clears it.
     */
    private String attachment;

    private OptionDialog optionsDialog;
    /**
     * Request objects created in startRequest and handed to the list and send web calls.
     */
    private BancoMaisWebRequest listRequest;
    private BancoMaisWebRequest sendRequest;
    private ImageView attachButton;
    /**
     * Unsent draft text restored from saved state. initViews puts it back into the input field.
     */
    private String pendingText;

    private final int typeZero;
    private final int typeOne;

    /**
     * Android recreates fragments through this no-argument constructor, so the conversation has to
     * travel in the arguments set by newInstance.
     */
    public ConversationFragment(){
        typeZero = 0;
        typeOne = 1;
    }

    /**
     * Stores the conversation under ENTITY_ARG. onCreate reads it back and calls getId on it, so
     * this screen needs these arguments to be present.
     */
    public static ConversationFragment newInstance(final ConversationResponseData data){
        ConversationFragment fragment = new ConversationFragment();

        Bundle args = new Bundle();
        args.putParcelable("ENTITY_ARG", data);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the request objects used by sendMessage and loadMessages. Both are built from the
     * same getRequestKey() value.
     */
    @Override
    public void startRequest() {
        sendRequest = new BancoMaisWebRequest(getRequestKey(), 2);

        listRequest = new BancoMaisWebRequest(getRequestKey(), 1);
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    /**
     * A retry runs the message fetch again.
     */
    @Override
    public void onRetryClicked() {
        loadMessages();
    }

    /**
     * Starts with an empty message list, so the adapter would report zero rows until the first
     * load succeeds. A recreated fragment also gets back its unsent draft here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainScreen = (MainScreen) getActivity();
        conversation = getArguments().getParcelable("ENTITY_ARG");
        conversationId = conversation.getId();
        messages = new ArrayList<>();

        if(savedInstanceState != null){
            pendingText = savedInstanceState.getString("MESSAGE_TEXT_ARG");
        }
    }

    /**
     * Keeps the typed draft under MESSAGE_TEXT_ARG so that onCreate can restore it into
     * pendingText. It reads messageInput, so the views must already be bound.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("MESSAGE_TEXT_ARG", messageInput.getText().toString());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.conversation_list, container, false);
    }

    @Override
    protected void bindViews(ViewGroup contentView) {
        messageList = (RecyclerView) contentView.findViewById(R.id.conversation_message_list);
        sendButton = (CustomTextView) contentView.findViewById(R.id.conversation_send_button);
        messageInput = (CustomEditText) contentView.findViewById(R.id.conversation_input_field);
        attachButton = (ImageView) contentView.findViewById(R.id.conversation_attach_button);
        headerLayout = (LinearLayout) contentView.findViewById(R.id.conversation_header);
        detailsLayout = (LinearLayout) contentView.findViewById(R.id.conversation_details);
        titleLabel = (CustomTextView) contentView.findViewById(R.id.conversation_title);
        senderLabel = (CustomTextView) contentView.findViewById(R.id.conversation_bank);
        dateLabel = (CustomTextView) contentView.findViewById(R.id.conversation_date);
        subjectLabel = (CustomTextView) contentView.findViewById(R.id.conversation_subject);
        statusLabel = (CustomTextView) contentView.findViewById(R.id.conversation_status);
        typeLabel = (CustomTextView) contentView.findViewById(R.id.conversation_type);
        avatarImage = (CircleImageView) contentView.findViewById(R.id.conversation_avatar);
    }

    @Override
    protected void initViews() {
        // The avatar's bounds are only known after layout, so the positions are computed on the
        // first global layout pass. The listener removes itself first so that it runs only once.
        // The removal method was renamed in API 16, which is why the removal is split on the SDK
        // version.
        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    headerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    headerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                computeAvatarPositions();
            }
        });

        // getDimension returns a float and the cast truncates it, for example 120.75 px becomes
        // 120. The avatar sizes use getDimensionPixelSize, which rounds instead.
        expandedHeight = (int) getResources().getDimension(R.dimen.conversationDetailsHeight);
        collapsedHeight = (int) getResources().getDimension(R.dimen.conversationHeaderHeight);
        avatarSizeLarge = getResources().getDimensionPixelSize(R.dimen.conversationAvatarSize);
        avatarSizeSmall = getResources().getDimensionPixelSize(R.dimen.conversationAvatarSizeReduced);
        screenWidth = ScreenUtils.getScreenWidth(getActivity());

        //populate views
        senderLabel.setText(conversation.getSender());
        subjectLabel.setText(conversation.getSubject());
        // The type id is mapped to its text by getTypeLabel, and unknown ids show the "other"
        // label.
        typeLabel.setText(getTypeLabel(conversation.getConversationType().getId()));

        initAnimations();
        setupToolbar();

        messageList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Starts the first fetch through the same path the retry action uses.
        onRetryClicked();

        if(pendingText == null || pendingText.equals("")) {
            messageInput.setText(null);
        }

        messageInput.setText(pendingText);
        // Send starts disabled. The watcher below keeps its enabled state and colour in step with
        // whether the input holds any characters.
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
                // Any character counts, including spaces.
                if (s.toString().length() > 0) {
                    sendButton.setEnabled(true);
                    sendButton.setTextColor(getResources().getColor(R.color.ridiculous));
                } else {
                    sendButton.setEnabled(false);
                    sendButton.setTextColor(getResources().getColor(R.color.accent));
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second guard against sending an empty field, on top of the disabled button.
                if(!messageInput.getText().toString().equals("")) {
                    sendMessage(-1);
                }
            }
        });

        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact equality decides the direction. Only a fully collapsed header expands. Any
                // other height, including one partway through an animation, calls collapseHeader,
                // which returns at once while isAnimating is set.
                if (headerLayout.getHeight() == collapsedHeight) {
                    expandHeader();
                } else {
                    collapseHeader();
                }
            }
        });

        messageList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The collapse runs 100 ms later. collapsedOnScroll is only set when the delayed
                // task runs, so several scroll events inside that window can each post a collapse.
                // The isAnimating guard turns the extra ones into no-ops.
                if(!collapsedOnScroll && headerLayout.getHeight() != collapsedHeight) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            collapseHeader();
                            collapsedOnScroll = true;
                        }
                    }, 100);
                }

                hasScrolled = false;
            }
        });

        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the media source dialog with request code PHOTO_SOURCE_DIALOG. The choice
                // comes back through onCodeReceived, which needs this stored reference to be
                // non-null before it acts.
                optionsDialog = OptionDialog.create(mainScreen, mainScreen.getSupportFragmentManager())
                        .setRequestCode(RequestCodes.PHOTO_SOURCE_DIALOG)
                        .setItems(getResources().getStringArray(R.array.mediaTypesArray))
                        .setTitle(getString(R.string.newConversationInsertMedia))
                        .build();
            }
        });
    }

    /**
     * Sends the input text and any pending attachment to this conversation. The input, the
     * attachment and the attach icon are reset at once, before the response arrives. On success
     * the list is reloaded from the server.
     */
    private void sendMessage(long pointer) {
        MessageCreateRequestData messageCreateRequestData = new MessageCreateRequestData();
        messageCreateRequestData.setText(messageInput.getText().toString());
        messageCreateRequestData.setAttachment(attachment);

        WebRequests2.EntityHandler<Void> entityHandler = new WebRequests2.EntityHandler<Void>() {
            @Override
            public void onSuccess(Void response) {
                loadMessages();
                mainScreen.hideLoader();
            }
        };
        WebRequestsContainer.getInstance().getConversationsWebRequests().createMessageByConversationId(mainScreen, String.valueOf(conversation.getId()), messageCreateRequestData, sendRequest, entityHandler);
        // Clearing the text fires the watcher, which disables the send button again, so a second
        // tap cannot resend the same text while the request is in flight.
        messageInput.setText(null);
        attachment = null;
        attachButton.setImageResource(R.drawable.vector_attach_receipt);
        mainScreen.hideKeyboard(messageInput);
        mainScreen.showLoader();
    }

    /**
     * Maps type ids 1 to 4 to their labels. Id 4 and every other value, including 0 and negatives,
     * fall to the "other" label. NewConversationFragment sends its picker position plus one, so
     * its option order lines up with these ids.
     */
    private String getTypeLabel(int typeId) {
        String label;
        switch (typeId){
            case 1:
                label = getString(R.string.messageTypeMally);
                break;
            case 2:
                label = getString(R.string.messageTypeInstitutional);
                break;
            case 3:
                label = getString(R.string.messageTypeComplaints);
                break;
            case 4:
                label = getString(R.string.messageTypeOther);
                break;
            default:
                label = getString(R.string.messageTypeOther);
                break;
        }
        return label;
    }

    /**
     * Fades every header text and the details block out over 200 ms. Over 500 ms the avatar slides
     * to collapsedAvatarX and shrinks, and the header shrinks to collapsedHeight. isAnimating is
     * only cleared in the height animation's end callback.
     */
    private void collapseHeader() {
        if (!isAnimating) {
            isAnimating = true;

            YoYo.with(Techniques.FadeOut).duration(200).playOn(titleLabel);
            YoYo.with(Techniques.FadeOut).duration(200).playOn(senderLabel);
            YoYo.with(Techniques.FadeOut).duration(200).playOn(dateLabel);
            YoYo.with(Techniques.FadeOut).duration(200).playOn(subjectLabel);
            YoYo.with(Techniques.FadeOut).duration(200).playOn(statusLabel);
            YoYo.with(Techniques.FadeOut).duration(200).playOn(typeLabel);
            YoYo.with(Techniques.FadeOut).duration(200).playOn(detailsLayout);

            // The AnimatorSet holds a single animator and is there to apply the shared 500 ms
            // duration.
            ObjectAnimator animator = ObjectAnimator.ofFloat(avatarImage, "x", collapsedAvatarX);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator);
            animatorSet.setDuration(500);
            animatorSet.start();

            ViewResizer.animateSize(avatarImage, 500, avatarSizeLarge, avatarSizeSmall, null);
            ViewResizer.animateHeight(headerLayout, 500, expandedHeight, collapsedHeight, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            hasScrolled = false;
        }
    }

    /**
     * Reverses collapseHeader, except that the texts fade back in only once the height animation
     * has ended, so they are not shown inside a half-open header. It also clears
     * collapsedOnScroll, which lets the next scroll collapse the header again.
     */
    private void expandHeader() {
        if (!isAnimating) {
            isAnimating = true;

            ObjectAnimator animator = ObjectAnimator.ofFloat(avatarImage, "x", expandedAvatarX);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator);
            animatorSet.setDuration(500);
            animatorSet.start();

            ViewResizer.animateSize(avatarImage, 500, avatarSizeSmall, avatarSizeLarge, null);
            ViewResizer.animateHeight(headerLayout, 500, collapsedHeight, expandedHeight, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    YoYo.with(Techniques.FadeIn).duration(200).playOn(titleLabel);
                    YoYo.with(Techniques.FadeIn).duration(200).playOn(senderLabel);
                    YoYo.with(Techniques.FadeIn).duration(200).playOn(dateLabel);
                    YoYo.with(Techniques.FadeIn).duration(200).playOn(subjectLabel);
                    YoYo.with(Techniques.FadeIn).duration(200).playOn(statusLabel);
                    YoYo.with(Techniques.FadeIn).duration(200).playOn(typeLabel);
                    YoYo.with(Techniques.FadeIn).duration(200).playOn(detailsLayout);
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            collapsedOnScroll = false;
        }
    }

    /**
     * getDrawingRect gives the avatar's own bounds offset by its scroll position, so exactCenterX
     * is normally half its width. For example, a 96 px avatar with a 16 px margin gives an
     * expanded x of 48 + 16 = 64. The collapsed x is half the screen width minus one reduced
     * avatar size, for example 1080 / 2 − 40 = 500.
     */
    private void computeAvatarPositions() {
        Rect rect = new Rect();
        avatarImage.getDrawingRect(rect);

        expandedAvatarX = rect.exactCenterX() + getResources().getDimension(R.dimen.conversationAvatarMarginHorizontal);
        collapsedAvatarX = (screenWidth / 2) - getResources().getDimensionPixelSize(R.dimen.conversationAvatarSizeReduced);
    }

    /**
     * Wraps each loaded animation in a set with fill-after enabled, so a view keeps its end state
     * once the animation finishes. The false argument lets each child keep its own interpolator.
     */
    private void initAnimations() {
        inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.conversation_in_animation);
        outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.conversation_out_animation);

        inAnimationSet = new AnimationSet(false);
        inAnimationSet.addAnimation(inAnimation);
        inAnimationSet.setFillAfter(true);
        inAnimationSet.setFillBefore(false);
        inAnimationSet.setFillEnabled(true);

        outAnimationSet = new AnimationSet(false);
        outAnimationSet.addAnimation(outAnimation);
        outAnimationSet.setFillAfter(true);
        outAnimationSet.setFillEnabled(true);
        outAnimationSet.setFillBefore(false);
    }

    private void setupToolbar() {
        mainScreen.setTitle(getString(R.string.combineContinuar));
        mainScreen.showBackIcon();
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    /**
     * Fetches every message of the conversation. On success it replaces the list, attaches a new
     * MessageAdapter built over it, and jumps to the newest row. A null response leaves the old
     * list and adapter untouched.
     */
    public void loadMessages() {
        WebRequests2.EntityHandler<MessageResponseData[]> listHandler = new WebRequests2.EntityHandler<MessageResponseData[]>() {
            @Override
            public void onSuccess(MessageResponseData[] messageResponseData) {
                mainScreen.hideLoader();
                if(messageResponseData != null) {
                    messages = new ArrayList<>(Arrays.asList(messageResponseData));

                    adapter = new MessageAdapter();
                    messageList.setAdapter(adapter);

                    // Scrolls only when there are at least two messages, because with one message
                    // the first and last rows are the same.
                    if (messages != null && messages.size() > 1) {
                        messageList.scrollToPosition(messages.size() - 1);
                    }
                }
            }
        };

        // The loader is shown after the request is issued and hidden in onSuccess.
        WebRequestsContainer.getInstance().getConversationsWebRequests().getListMessage(mainScreen, String.valueOf(conversation.getId()), listRequest, listHandler);

        mainScreen.showLoader();
    }

    /**
     * Gives "today" or "yesterday" plus the time, or the full date plus the time for older dates.
     * If none of the three checks matches, the result is an empty string.
     */
    public String formatDate(Date date){
        StringBuilder builder = new StringBuilder();

        if(DateFormatUtils.isToday(date)){
            builder.append(getString(R.string.conversationToday))
                    .append(" ")
                    .append(DateFormatUtils.formatTime(date));
        }else if(DateFormatUtils.isYesterday(date)){
            builder.append(getString(R.string.conversationYesterday))
                    .append(" ")
                    .append(DateFormatUtils.formatTime(date));
        }else if(DateFormatUtils.isBeforeYesterday(date)) {
            builder.append(DateFormatUtils.formatDate(date))
                    .append(" ")
                    .append(DateFormatUtils.formatTime(date));
        }

        return builder.toString();
    }

    /**
     * With an empty back stack, this replaces the screen with the conversations list using fade
     * animations and returns true. With entries on the stack it returns false and changes nothing.
     */
    @Override
    public boolean shouldRetain() {
        boolean isRetaining = false;

        if(mainScreen.getBackStackCount() <= 0){
            mainScreen.replaceFragmentWithAnimation(
                    ConversationsFragment.newInstance(true),
                    R.anim.fade_in,
                    R.anim.fade_out,
                    0, 0
            );

            isRetaining = true;
        }

        return isRetaining;
    }

    /**
     * Code 0 opens the camera and code 1 opens the gallery, and any other code is ignored. Nothing
     * happens at all unless the media dialog was built from this screen.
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
     * Goes ahead only when some app can handle image capture, and otherwise shows a toast. The
     * camera app writes the photo to a file created in advance, and that file's path is kept in
     * filePath for onActivityResult. If creating the file throws, the camera is not started and no
     * message is shown.
     */
    private void openCamera(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = ImageUtils.getImageFile(1, "uploadImg");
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
        // The picked image comes back as intent data in onActivityResult, which turns it into a
        // file path.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RequestCodes.PICK_IMAGE);
    }

    /**
     * For the camera the photo is already at filePath. For the gallery the path is read from the
     * returned intent. Results other than RESULT_OK change nothing.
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

    /**
     * The photo goes with the next message sent, scaled down; the attach button shows it until
     * then. A path that is not an image leaves nothing attached.
     */
    private void onImageReady(){
        // If the bitmap comes back null, any earlier attachment and its preview icon are left as
        // they were.
        Bitmap photo = ImageUtils.decodeSampledBitmap(filePath, 800, 800);
        if (photo != null) {
            attachment = ImageUtils.toBase64(photo);
            attachButton.setImageBitmap(photo);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reads the fragment's messages field directly, and a new adapter is made each time that field
     * is replaced. A single layout and holder type serve both sides of the conversation.
     */
    public class MessageAdapter extends RecyclerView.Adapter{
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MessageViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public MessageViewHolder createHolder(ViewGroup parent, int type){
            View v;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_item, parent, false);
            MessageViewHolder holder = new MessageViewHolder(v);

            return holder;
        }

        /**
         * Direction 1 shows the left bubble and direction 2 the right one. Any other value hides
         * both and leaves an empty row.
         */
        public void bindHolder(MessageViewHolder holder, int position) {
            MessageResponseData data = messages.get(position);
            String text = data.getText();

            if(data.getDirection() == 1){
                holder.leftContainer.setVisibility(View.VISIBLE);
                holder.rightContainer.setVisibility(View.GONE);

                if(!TextUtils.isEmpty(text)){
                    holder.leftText.setVisibility(View.VISIBLE);
                    holder.leftText.setText(text);
                }

                // Goes through formatDate, so messages from today and yesterday get relative
                // labels.
                holder.leftDate.setText(formatDate(data.getCreationDate()));
            }else if(data.getDirection() == 2){
                holder.leftContainer.setVisibility(View.GONE);
                holder.rightContainer.setVisibility(View.VISIBLE);

                if(!TextUtils.isEmpty(text)){
                    holder.rightText.setVisibility(View.VISIBLE);
                    holder.rightText.setText(text);
                }

                holder.rightDate.setText(formatDate(data.getCreationDate()));
            }else{
                holder.leftContainer.setVisibility(View.GONE);
                holder.rightContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Counted from the list at call time. Loads swap in a new list together with a new
         * adapter, so no change notifications are needed.
         */
        @Override
        public int getItemCount() {
            return messages.size();
        }

        /**
         * Holds both halves of one row, and bindHolder makes exactly one of them visible, or
         * neither.
         */
        public class MessageViewHolder extends RecyclerView.ViewHolder{
            public CustomTextView leftDate, leftText, rightDate, rightText;
            public LinearLayout leftContainer, leftExtra, rightContainer, rightExtra;

            public MessageViewHolder(View itemView) {
                super(itemView);

                leftDate = (CustomTextView) itemView.findViewById(R.id.conversationContentLeftDate);
                leftText = (CustomTextView) itemView.findViewById(R.id.conversationContentLeftText);
                leftContainer = (LinearLayout) itemView.findViewById(R.id.conversationItemLeftContainer);
                leftExtra = (LinearLayout) itemView.findViewById(R.id.conversationContentLeftExtra);

                rightDate = (CustomTextView) itemView.findViewById(R.id.conversationContentRightDate);
                rightText = (CustomTextView) itemView.findViewById(R.id.conversationContentRightText);
                rightContainer = (LinearLayout) itemView.findViewById(R.id.conversationItemRightContainer);
                rightExtra = (LinearLayout) itemView.findViewById(R.id.conversationContentRightExtra);
            }
        }
    }
}
