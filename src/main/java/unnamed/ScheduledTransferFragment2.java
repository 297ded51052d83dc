/*
 * Confirmation step of a scheduled or periodic transfer wizard. It shows the origin account,
 * destination, amount and schedule read from the wizard's bundles, and on confirm sends a
 * create-transfer request built from that same data. When the request succeeds and the main screen
 * holds a challenge, the challenge is routed; its response comes back through handleAction, which
 * resends the request with it. Otherwise the server result is written back into dataState, the
 * details are redrawn and the wizard advances. operationSucceeded is the state shared by these
 * paths: it decides what the confirm button does and is saved across recreation.
 */
package unnamed;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.http.accounts.AccountResponseDataSelectable;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.transfers.CreateTransferRequestData;
import pt.inm.banka.webrequests.entities.responses.HeaderResponseData;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.beneficiary.BeneficiaryResponseData;
import pt.inm.banka.webrequests.entities.responses.integratedposition.MoneyResponseData;
import pt.inm.banka.webrequests.entities.responses.transfers.CreateTransferResponseData;

/**
 * Hosted as a child of TransferStepsFragment; getParentContainer supplies the validation state,
 * the transfer type and the step navigation this fragment reads and drives.
 */
public class ScheduledTransferFragment2 extends ChildFragment<TransferStepsFragment> {

    public static final String TAG = ScheduledTransferFragment2.class.getSimpleName();

    private CustomTextView accountNumberView, accountDescriptionView, destinationView, beneficiaryNameView, confirmButton, amountView, selectBeneficiaryView, extraView, currencyView, recipientNameView, statusMessageView;
    private LinearLayout detailsLayout, buttonsLayout, beneficiaryLayout, recipientLayout;

    private ImageView beneficiaryImage, statusImage;

    /**
     * dataState holds the values the earlier wizard steps collected, under the *_ARG keys;
     * applyTransferResult writes server values back into it so that populateDetails can redraw
     * them.
     */
    private Bundle dataState, validationState;

    private View footerView;

    //Start request
    private BancoMaisWebRequest createTransferRequest, beneficiaryRequest, periodicRequest, statusRequest;

    /**
     * Taken from the parent's validation state in populateDetails; buildTransferRequest reads its
     * id and currency, and applyTransferResult overwrites its fields with the server's values.
     */
    private AccountResponseData originAccount;

    /**
     * Set from the bundle or from the beneficiary lookup; when non-null, it supplies the
     * destination and the name sent in the request instead of destinationNumber.
     */
    private BeneficiaryResponseData beneficiary;


    private long beneficiaryId;

    private String description, destinationNumber, beneficiaryName;

    private boolean fromFavorite;

    /**
     * End mode read in populateDetails: 4 ends on a date, 5 after a number of times, 6 never. It
     * stays 0 when the periodicity state is not 3, and buildTransferRequest then sends no end
     * data.
     */
    private int operationEndState;


    private MainScreen mainScreen;

    private String challengeResponse;
    /**
     * True once the transfer is accepted without a pending challenge. It switches the confirm
     * button from creating the transfer to sending proof or resetting the wizard.
     */
    private boolean operationSucceeded;

    private ScrollView scrollView;

    /**
     * Drives the send-proof panel: its state is saved and restored with this fragment's, it binds
     * views from the same root, and its loader events arrive through challengeListener.
     */
    private ScreenPresenter challengeManager;

    /**
     * Handles the create request, including the resend from handleAction, which lands here again
     * with a new result.
     */
    private WebRequests2.EntityHandler<CreateTransferResponseData> transferCallback = new WebRequests2.EntityHandler<CreateTransferResponseData>() {
        @Override
        public void onSuccess(CreateTransferResponseData result) {
            // Skips hiding the loader when the fragment no longer has a parent container.
            if (getParentContainer() != null) {
                mainScreen.hideLoader();
            }

            // With a challenge pending, the result is left unapplied until the resend succeeds.
            final boolean challengeStarted = startChallenge();
            if (!challengeStarted) {
                // Fallback in case challenge was not started
                operationSucceeded = true;
                // Order matters: the result is written into dataState and originAccount before
                // populateDetails redraws from them. setupViews then shows the buttons and
                // schedules the step advance.
                challengeManager.setSectionVisible(true);
                applyTransferResult(result);
                populateDetails();
                setupViews();
            }
        }
    };


    /**
     * Relabels the confirm button while the proof panel's loader runs, and scrolls to the bottom
     * so the panel is in view when the loader appears.
     */
    private ProgressCallback challengeListener = new ProgressCallback() {
        @Override
        public void onLoaderToggle(boolean isLoaderVisible) {
            if (isLoaderVisible) {
                confirmButton.setText(getString(R.string.send_proof_send));
            } else {
                confirmButton.setText(R.string.wizard_confirmTransferButton);
            }
        }

        @Override
        public void onLoaderShow() {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }

    };

    /**
     * args must hold a DATA_STATE_ARG bundle, since onCreate reads FROM_FAVORITE_ARG from it
     * unconditionally.
     */
    public static ScheduledTransferFragment2 newInstance(Bundle args) {
        ScheduledTransferFragment2 fragment = new ScheduledTransferFragment2();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void startRequest() {
        // One handle per call, all sharing this fragment's request key: create transfer uses id 1,
        // beneficiary lookup id 2 and proof status id 4.
        createTransferRequest = new BancoMaisWebRequest(getRequestKey(), 1, false);
        beneficiaryRequest = new BancoMaisWebRequest(getRequestKey(), 2);
        periodicRequest = new BancoMaisWebRequest(getRequestKey(), 3);
        statusRequest = new BancoMaisWebRequest(getRequestKey(), 4);
    }

    @Override
    public boolean isRetryEnabled() {
        // With retry off, onRetryClicked is left empty.
        return false;
    }

    @Override
    public void onRetryClicked() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a MainScreen; it supplies the loader, the pending challenge
        // and the header data used in every phase.
        mainScreen = (MainScreen) getActivity();
        challengeManager = new ScreenPresenter(mainScreen, challengeListener, this);
        // The panel restores its state here, and onResume later calls applySavedState.
        challengeManager.restoreState(savedInstanceState);
        Bundle intent = getArguments();
        if (intent != null) {
            dataState = intent.getBundle("DATA_STATE_ARG");
            validationState = intent.getBundle("VALIDATION_STATE_ARG");
        }

        fromFavorite = dataState.getBoolean("FROM_FAVORITE_ARG");

        // Brings back the post-success phase, so the confirm button keeps sending proof or
        // resetting after recreation.
        if (savedInstanceState != null) {
            operationSucceeded = savedInstanceState.getBoolean("OPERATION_SUCCEEDED_ARG");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved alongside the panel's state so that a recreated fragment resumes in the same
        // phase.
        outState.putBoolean("OPERATION_SUCCEEDED_ARG", operationSucceeded);
        challengeManager.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scheduled_transfer_layout_2, parent, false);
    }

    @Override
    protected void bindViews(ViewGroup root) {
        // The presenter binds its own views from the same root before this fragment binds its own.
        challengeManager.bindViews(root);

        scrollView = (ScrollView) root.findViewById(R.id.transferScrollView);

        //details
        accountNumberView = (CustomTextView) root.findViewById(R.id.transferAccountNumberTextView);
        accountDescriptionView = (CustomTextView) root.findViewById(R.id.transferAccountNameTextView);
        destinationView = (CustomTextView) root.findViewById(R.id.transferNumberTextView);
        amountView = (CustomTextView) root.findViewById(R.id.transferAmountTextView);
        beneficiaryNameView = (CustomTextView) root.findViewById(R.id.transferBeneficiaryNameTextView);
        beneficiaryLayout = (LinearLayout) root.findViewById(R.id.transferBeneficiaryDetailsLayout);
        detailsLayout = (LinearLayout) root.findViewById(R.id.transferDetailsContainerLayout);
        beneficiaryImage = (ImageView) root.findViewById(R.id.transferBeneficiaryImageView);
        confirmButton = (CustomTextView) root.findViewById(R.id.actionButton);
        footerView = root.findViewById(R.id.footerTextContainer);
        buttonsLayout = (LinearLayout) root.findViewById(R.id.transferButtons);
        extraView = (CustomTextView) root.findViewById(R.id.buttonCardView);
        selectBeneficiaryView = (CustomTextView) root.findViewById(R.id.editfreebuttonView);
        currencyView = (CustomTextView) root.findViewById(R.id.transferCurrencyTextView);
        recipientNameView = (CustomTextView) root.findViewById(R.id.transferBeneficiaryTextView);
        recipientLayout = (LinearLayout) root.findViewById(R.id.transferBeneficiaryLayout);
        statusMessageView = (CustomTextView) root.findViewById(R.id.transferStatusMessageTextView);
        statusImage = (ImageView) root.findViewById(R.id.transferStatusImageView);
    }

    @Override
    protected void initViews() {
        challengeManager.setUp();

        // The send-proof panel stays hidden until the transfer is done.
        challengeManager.setSectionVisible(operationSucceeded);

        // Initial label only; setupViews, onResume and challengeListener replace it later.
        confirmButton.setText(getString(R.string.schedule_confirm_button));

        // Requires the views bound above, because it draws directly into them from dataState.
        populateDetails();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before success, the first send goes out with no challenge arguments. After
                // success, the button sends proof when the panel has content and otherwise resets
                // the wizard.
                if (!operationSucceeded) {
                    createTransfer(null, null);

                } else {
                    if (challengeManager.hasContent()) {
                        onPrimaryAction();
                    } else {
                        getParentContainer().resetState();
                    }
                }

            }
        });

        selectBeneficiaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an unsaved beneficiary from the typed destination and name for the edit
                // dialog. beneficiaryName is assigned only in buildTransferRequest, so it is null
                // until the transfer has been sent once.
                BeneficiaryResponseData beneficiary = new BeneficiaryResponseData();
                beneficiary.setName(beneficiaryName);
                beneficiary.setGenericDestination(destinationNumber);
                mainScreen.showPopUpDialog(BeneficiaryEditFragment.newInstance(beneficiary, 1));
            }
        });

        // Hidden, and its click handler does nothing.
        extraView.setVisibility(View.GONE);
        extraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Returns true only when a challenge is pending. Otherwise the caller treats the transfer as
     * finished without a challenge.
     */
    protected boolean startChallenge() {
        boolean challengeStarted = false;
        if (mainScreen.getChallenge() != null) {

            final Bundle bundle = new Bundle();
            // Packs the operation id and the main screen's challenge for ChallengeLauncher to
            // route.
            bundle.putString("CONSTANT_OPERATION_ID", "TRANSFER");
            bundle.putParcelable("CHALLENGE_DATA_ARG_KEY", mainScreen.getChallenge());
            ChallengeLauncher.routeChallenge(mainScreen, bundle);
            challengeStarted = true;
        }
        return challengeStarted;
    }

    /**
     * symbol and counter are null on the first send. On a resend they hold the challenge response
     * and the challenge id. The request data is rebuilt on each call, so it always reflects the
     * current dataState.
     */
    private void createTransfer(String symbol, String counter) {

        // Depends on originAccount and operationEndState, which are set by populateDetails, so
        // initViews must have run first.
        CreateTransferRequestData createTransferRequestData = buildTransferRequest();
        log(createTransferRequestData.toString());
        // Hidden again in transferCallback once the request succeeds.
        mainScreen.showLoader();
        ChallengeQueryStringArgs args = new ChallengeQueryStringArgs(symbol, counter);

        WebRequestsContainer
                .getInstance()
                .getTransfersWebRequests()
                .createTransfer(mainScreen, createTransferRequest, createTransferRequestData, args, transferCallback, null);

    }

    /**
     * Redraws every detail from the parent's validation state and dataState; it runs in initViews
     * and again after a successful send.
     */
    private void populateDetails() {

        //populate account details
        originAccount = ((AccountResponseDataSelectable) getParentContainer().getValidationState().getParcelable("ACCOUNT_list_ITEM_ARG")).getAccountResponseData();

        //Account Name
        accountDescriptionView.setText(originAccount.getDescription());
        //Account Number
        accountNumberView.setText(originAccount.getAccountNumber());

        //Recipient name (if there is one)
        recipientLayout.setVisibility(View.GONE);

        //populate remaining details
        //Number
        if (dataState.getInt("OWNER_STATE_ARG") == 0) {
            // Owner state 0 means the destination was typed as a NIB or IBAN; any other value
            // takes the number of an account entity from the bundle.
            destinationNumber = dataState.getString("NIB_IBAN_ARG");
        } else {
            destinationNumber = ((AccountResponseData) dataState.getParcelable("ACCOUNT_ENTITY_ARG")).getAccountNumber();
        }
        beneficiary = dataState.getParcelable("BENEFICIARY_ITEM_ARG");

        // The destination is shown in one of three ways: a beneficiary already in the bundle, a
        // beneficiary id to fetch, or the bare number with an optional recipient name and a button
        // to save it as a beneficiary.
        if (beneficiary != null) {
            showBeneficiary();
        } else {
            // The -1 default marks "no id"; for example, a stored id of 12 is fetched through
            // loadBeneficiary.
            if (dataState.getLong("BENEFICIARY_ID_ARG", -1) != -1) {
                beneficiaryId = dataState.getLong("BENEFICIARY_ID_ARG");
                loadBeneficiary();
            } else {
                destinationView.setVisibility(View.VISIBLE);
                beneficiaryLayout.setVisibility(View.GONE);
                destinationView.setText(destinationNumber);
                selectBeneficiaryView.setVisibility(View.VISIBLE);

                String recipientName = dataState.getString("BENEFICIARY_NAME_ARG");
                // Only a non-empty name is shown; the layout was hidden above, so a redraw without
                // a name leaves it hidden.
                if (recipientName != null && !recipientName.equals("")) {
                    recipientNameView.setText(recipientName);
                    recipientLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        //Amount
        amountView.setText(dataState.getString("AMOUNT_ARG"));
        // After success, this is the result's currency, because applyTransferResult overwrites it
        // on originAccount.
        currencyView.setText(originAccount.getCurrency());

        //Details
        if (detailsLayout.getChildCount() > 0) {
            // Clears the rows of an earlier draw so that a second populateDetails does not
            // duplicate them.
            detailsLayout.removeAllViews();
        }

        //Description
        description = dataState.getString("DESCRIPTION_ARG");
        // A missing or empty description shows the placeholder text instead.
        if (description != null && !description.equals("")) {
            detailsLayout.addView(createDetailRow(getString(R.string.schedule_description_label),description ));
        } else {
            detailsLayout.addView(createDetailRow(getString(R.string.schedule_description_label), getString(R.string.description_empty)));
        }
        //Regularity
        final String regularity = dataState.getString("REGULARITY_ARG");
        detailsLayout.addView(createDetailRow(getString(R.string.schedule_regularity_label), regularity));


        // Periodicity state 3 shows a start date plus a duration row chosen by operationEndState;
        // any other state shows a single date. For example, end state 5 with NUMBER_TIMES_ARG "12"
        // shows the after-times text, a newline, then the times label followed by 12.
        if (dataState.getInt("TRANSFER_PERIODICITY_STATE_ARG") == 3) {
            detailsLayout.addView(createDetailRow(getString(R.string.schedule_start_date_label), dataState.getString("DATE_ARG")));
            operationEndState = dataState.getInt("TRANSFER_OPERATION_END_STATE_ARG");
            log("operation State:" + operationEndState);
            String duration;
            switch (operationEndState) {
                case 4:
                    duration = getString(R.string.schedule_end_on_date) + "\n" + dataState.getString("END_DATE_ARG");
                    detailsLayout.addView(createDetailRow(getString(R.string.schedule_duration_label), duration));
                    break;

                case 5:
                    duration = getString(R.string.schedule_end_after_times) + "\n" +
                            getString(R.string.schedule_times_label) + " " + dataState.getString("NUMBER_TIMES_ARG");
                    detailsLayout.addView(createDetailRow(getString(R.string.schedule_duration_label), duration));
                    break;

                case 6:
                    duration = getString(R.string.schedule_end_never);
                    detailsLayout.addView(createDetailRow(getString(R.string.schedule_duration_label), duration));
                    break;

                // Other end states add no duration row.
                default:
                    break;

            }
        } else {
            detailsLayout.addView(createDetailRow(getString(R.string.schedule_date_label), dataState.getString("DATE_ARG")));
        }

    }

    /**
     * Fetches the beneficiary by beneficiaryId and keeps the content hidden until the success
     * callback stores it and shows it.
     */
    private void loadBeneficiary() {
        WebRequests2.EntityHandler<BeneficiaryResponseData> beneficiaryResponseCallback = new WebRequests2.EntityHandler<BeneficiaryResponseData>() {
            @Override
            public void onSuccess(BeneficiaryResponseData response) {
                contentView.setVisibility(View.VISIBLE);
                // Stored so that buildTransferRequest sends its id, destination and name.
                beneficiary = response;
                showBeneficiary();
            }
        };

        WebRequestsContainer
                .getInstance()
                .getBeneficiaryWebRequests()
                .getBeneficiary(mainScreen, beneficiaryRequest, beneficiaryId, beneficiaryResponseCallback);

        contentView.setVisibility(View.GONE);
    }

    /**
     * Replaces the plain destination with the beneficiary's name and image. The image URL gets the
     * session token appended, and a generic icon is used when there is no URL.
     */
    private void showBeneficiary() {
        destinationView.setVisibility(View.GONE);
        beneficiaryLayout.setVisibility(View.VISIBLE);
        selectBeneficiaryView.setVisibility(View.GONE);
        beneficiaryNameView.setText(beneficiary.getName());

        if (beneficiary.getImageURL() != null) {
            ImageLoader.getInstance().displayImage(UrlParams.appendToken(mainScreen, beneficiary.getImageURL()), beneficiaryImage);
        } else {
            beneficiaryImage.setImageResource(R.mipmap.ic_companies_acronyms_list_item);
        }
    }

    private CreateTransferRequestData buildTransferRequest() {
        CreateTransferRequestData requestData = new CreateTransferRequestData();
        // Wizard transfer type 0 maps to request type 1, and type 1 maps to request type 2; any
        // other value leaves the type unset.
        if (getParentContainer().getTransferType() == 0) {
            requestData.setType(1);
        } else if (getParentContainer().getTransferType() == 1) {
            requestData.setType(2);
        }

        requestData.setOriginAccount(originAccount.getId());
        requestData.setDescription(description);

        // The same description is sent for both the origin and the destination.
        requestData.setDescriptionDestination(description);
        requestData.setCurrency(originAccount.getCurrency());
        // AMOUNT_ARG holds the displayed amount. parseCents keeps only the digits and minus signs
        // and divides by 100, so "1.234,56" becomes 1234.56.
        requestData.setAmount(AmountFormatter.parseCents(dataState.getString("AMOUNT_ARG")).toString());

        if (beneficiary != null) {
            requestData.setBeneficiaryId(beneficiary.getId());
            requestData.setGenericDestination(beneficiary.getGenericDestination());
            requestData.setBeneficiaryName(beneficiary.getName());
        } else {
            requestData.setGenericDestination(destinationNumber);
            // Also stored in beneficiaryName, which the select-beneficiary button reads.
            beneficiaryName = dataState.getString("BENEFICIARY_NAME_ARG");
            if (beneficiaryName != null && !beneficiaryName.equals("")) {
                requestData.setBeneficiaryName(beneficiaryName);
            }
        }

        //Periodic data
        requestData.setBeginDate(DateFormatUtils.formatDate(dataState.getString("DATE_ARG"), "dd-MM-yy", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        // The begin date above converts DATE_ARG from dd-MM-yy to a timestamp pattern; status 1 is
        // fixed, and the period comes from PERIOD_ID_ARG.
        requestData.setScheduleStatus(1);
        requestData.setSchedulePeriod(dataState.getInt("PERIOD_ID_ARG"));
        // End mode 4 sends the converted END_DATE_ARG with mold 1, mode 5 sends the repeat count
        // with mold 1, and mode 6 sends only mold 2.
        switch (operationEndState) {
            case 4:
                requestData.setEndDate(DateFormatUtils.formatDate(dataState.getString("END_DATE_ARG"), "dd-MM-yy", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                requestData.setScheduleMold(1);
                break;

            case 5:
                // NUMBER_TIMES_ARG must be a decimal integer string, or parseInt throws
                // NumberFormatException.
                int times = Integer.parseInt(dataState.getString("NUMBER_TIMES_ARG"));
                requestData.setTotalTimes(times);
                requestData.setScheduleMold(1);
                break;

            case 6:
                requestData.setScheduleMold(2);
                break;

            default:
                break;

        }

        return requestData;
    }

    private void onPrimaryAction() {
        // Sends the proof for the transfer id stored by applyTransferResult; getLong yields 0 if
        // none was stored.
        challengeManager.sendProof(statusRequest, String.valueOf(dataState.getLong("TRANSFER_ID_ARG")));
    }


    private View createDetailRow(String label, String value) {
        // Inflated with no parent, so the row's own root layout parameters are not applied when it
        // is added to detailsLayout.
        LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.transfer_smpl_item, null);
        CustomTextView labelView = (CustomTextView) layout.findViewById(R.id.quoteName);
        CustomTextView valueView = (CustomTextView) layout.findViewById(R.id.quoteValue);
        labelView.setText(label);
        valueView.setText(value);

        return layout;
    }

    /**
     * Before success, back steps the wizard back through setupListeners and reports the event as
     * handled; after success, the parent class decides.
     */
    @Override
    public boolean shouldRetain() {
        boolean isBackHandled;
        if (operationSucceeded) {
            isBackHandled = super.shouldRetain();
        } else {
            setupListeners();
            isBackHandled = true;
        }
        return isBackHandled;
    }

    @Override
    public void handleAction(String fragmentId, Bundle action) {
        log("DATA RECEIVE");

        // Acts on challenge results only while the wizard is on step 2, and resends the transfer
        // with the response. The counter is the challenge id, or null when there is no challenge.
        if (fragmentId.equals("CONSTANT_OPERATION_ID") && getParentContainer().getCurrentStep() == 2) {
            challengeResponse = action.getString("CHALLENGE_RESPONSE_KEY");
            String counterId;
            // The counter is the id of the challenge the main screen still holds at the moment the
            // response arrives.
            if (mainScreen.getChallenge() != null) {
                counterId = String.valueOf(mainScreen.getChallenge().getId());
            } else {
                counterId = null;
            }
            createTransfer(challengeResponse, counterId);
        }
    }

    /**
     * Copies the server's values over the user's so that populateDetails redraws what the server
     * recorded; null fields keep the values already there.
     */
    private void applyTransferResult(CreateTransferResponseData result) {

        if (result != null) {
            HeaderResponseData headerResponse = mainScreen.getHeaderData();
            if (headerResponse != null) {
                statusMessageView.setText(headerResponse.getMessage());
                // A clock icon, tinted black, marks a signed operation that has been created.
                if (ResponseHeaderUtils.isSignedOperationCreated(headerResponse)) {
                    Drawable icon = ContextCompat.getDrawable(host, R.drawable.ic_clock);
                    icon.setColorFilter(ContextCompat.getColor(host, R.color.absolute_black), PorterDuff.Mode.MULTIPLY);
                    statusImage.setImageDrawable(icon);
                }
            }

            if (result.getOriginAccountDescription() != null) {
                originAccount.setDescription(result.getOriginAccountDescription());
            }

            if (result.getOriginAccountNumber() != null) {
                originAccount.setAccountNumber(result.getOriginAccountNumber());
            }

            if (result.getBeneficiaryName() != null) {
                dataState.putString("BENEFICIARY_NAME_ARG", result.getBeneficiaryName());
            }

            // Stored already formatted, for example 1234.5 becomes "1.234,50", which both the
            // amount view and parseCents can read.
            if (result.getAmount() != null) {
                MoneyResponseData amount = result.getAmount();
                final String amountText = AmountFormatter.formatAmount(amount.getAmount());
                final String currency = amount.getCurrency();
                originAccount.setCurrency(currency);
                dataState.putString("AMOUNT_ARG", amountText);

            }

            // The transfer's id, for the proof sent from the panel.
            dataState.putLong("TRANSFER_ID_ARG", result.getId());

            if (result.getDescription() != null) {
                dataState.putString("DESCRIPTION_ARG", result.getDescription());
            }

            if (result.getStateDate() != null) {
                dataState.putString("DATE_ARG", DateFormatUtils.formatDate(result.getStateDate()));
            }

        }
    }

    /**
     * Re-applies the panel's saved state before the parent's onResume. After success, it picks the
     * button label from the panel's content and shows the buttons and footer again.
     */
    @Override
    public void onResume() {
        challengeManager.applySavedState();

        super.onResume();

        if (operationSucceeded) {

            if (challengeManager.hasContent()) {
                confirmButton.setText(R.string.send_proof_send);
            } else {
                confirmButton.setText(R.string.wizard_confirmTransferButton);
            }
            buttonsLayout.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setupViews() {
        confirmButton.setText(R.string.wizard_confirmTransferButton);
        buttonsLayout.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);

        // After the button-focus delay, the wizard advances one step and scrolls to the top,
        // unless the fragment has left its parent by then.
        final Handler buttonHandler = new Handler();
        buttonHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getParentContainer() != null) {
                    getParentContainer().nextStep();
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            }
        }, getResources().getInteger(R.integer.animation_button_focus_delay));
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setupListeners() {
        // shouldRetain also calls this to step the wizard back before success.
        getParentContainer().previousStep();
    }

    @Override
    protected void readArguments(Bundle arguments) {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees activity results, such as a picked contact, before the parent class
        // does.
        challengeManager.handleContactResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }
}
