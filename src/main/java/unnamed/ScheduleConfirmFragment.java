/*
 * Shows a summary of a scheduled transfer and submits it in two rounds. A validation bundle
 * supplies the source account, and a data bundle supplies destination, amount and schedule
 * settings; initViews fills summary rows from them and wires the buttons. The first confirm tap
 * sends the schedule through createRequest, and a challenge in the reply is routed to the
 * challenge flow. The answer reaches handleAction, which resends the same schedule through
 * confirmRequest with the answer and challenge id. Success sets operationSucceeded, which survives
 * recreation and stops further submissions.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.json.JSONObject;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.http.accounts.AccountResponseDataSelectable;
import pt.inm.bancomais.entities.requests.CreateScheduleRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.beneficiary.BeneficiaryResponseData;
import pt.inm.banka.webrequests.entities.responses.challenge.ChallengeResponseData;

public class ScheduleConfirmFragment extends AccountListBaseFragment {

    public static  final String  TAG = ScheduleConfirmFragment.class.getSimpleName();

    private BancoMaisWebRequest createRequest;
    private BancoMaisWebRequest confirmRequest;
    private BancoMaisWebRequest thirdWebRequest;
    private BancoMaisWebRequest fourthWebRequest;



    /**
     * Source account, read from the validation bundle in initViews. It supplies the labels and the
     * request's origin and currency.
     */
    private AccountResponseData account;
    private ScreenPresenter presenter;
    private BeneficiaryResponseData beneficiary;
    private Bundle itemBundle;
    private Bundle argumentsBundle;
    /**
     * Destination used when there is no saved beneficiary: the NIB_IBAN_ARG string when
     * OWNER_STATE_ARG is 0, otherwise the account number of ACCOUNT_ENTITY_ARG.
     */
    private String nibIban;
    private String beneficiaryName;
    private String description;
    /**
     * Set only when TRANSFER_PERIODICITY_STATE_ARG is 3. Otherwise it stays 0, and
     * buildScheduleRequest then adds no end data and no mold.
     */
    private int endOperation;

    private LinearLayout beneficiaryLayout;
    private LinearLayout detailsLayout;
    private LinearLayout resultLayout;
    private LinearLayout beneficiaryNameRow;
    private CustomTextView descriptionView;
    private CustomTextView accountNumberView;
    private CustomTextView ibanView;
    private CustomTextView amountView;
    private CustomTextView beneficiaryView;
    private CustomTextView confirmButton;
    private CustomTextView editButton;
    private CustomTextView currencyView;
    private CustomTextView infoButton;
    private CustomTextView beneficiaryNameView;
    private View resultView;
    private MainScreen mainScreen;
    private ImageView beneficiaryImage;
    private ScrollView scrollView;

    /**
     * Challenge id sent back with the answer. It keeps its previous value, initially null, when
     * the activity holds no challenge.
     */
    private String transferId;
    /**
     * True once the server accepts the answered schedule. It is saved in instance state and
     * checked by the confirm button, shouldRetain and onResume.
     */
    private boolean operationSucceeded;

    public static ScheduleConfirmFragment newInstance(Bundle b) {
        ScheduleConfirmFragment fragment = new ScheduleConfirmFragment();
        fragment.setArguments(b);
        return fragment;
    }


    /**
     * The presenter's loading callback: it swaps the confirm label between waiting and confirm
     * text, and scrolls to the bottom when the loader appears.
     */
    private ProgressCallback callback = new ProgressCallback() {
        @Override
        public void onLoaderToggle(boolean isLoading) {
            if (isLoading==true) {
                confirmButton.setText(getString(R.string.sendproof_finish_button_wait));
            } else {
                confirmButton.setText(R.string.generic_confirm);
            }
        }

        @Override
        public void onLoaderShow() {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    };


    @Override
    public void startRequest() {
        // Each request is built with its own id, 1 to 4, from the same request key.
        createRequest = new BancoMaisWebRequest(getRequestKey(),1);
        // createRequest carries the first submission without challenge arguments, and
        // confirmRequest carries the answered one.
        confirmRequest = new BancoMaisWebRequest(getRequestKey(),2);
        thirdWebRequest = new BancoMaisWebRequest(getRequestKey(),3);
        fourthWebRequest = new BancoMaisWebRequest(getRequestKey(),4);
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public void onRetryClicked() {

    }

    @Override
    protected void navigateWithSelection(Bundle data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter needs the activity and this callback, and it restores its own state first.
        // The bundles and the flag are all set before super.onCreate runs.
        mainScreen = (MainScreen) getActivity();
        presenter = new ScreenPresenter(mainScreen,callback,this);
        presenter.restoreState(savedInstanceState);

        // initViews reads both bundles without null checks, so the arguments must carry them.
        if (getArguments()!=null) {
            itemBundle = getArguments().getBundle("VALIDATION_STATE_ARG");
            argumentsBundle = getArguments().getBundle("DATA_STATE_ARG");

        }

        if (savedInstanceState!=null) {
            operationSucceeded = savedInstanceState.getBoolean("OPERATION_SUCCEEDED_ARG");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeping the flag means a recreated screen shows the results again in onResume and a
        // confirm tap does not resubmit.
        outState.putBoolean("OPERATION_SUCCEEDED_ARG", operationSucceeded);
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_checkout,container,false);
        return root;
    }



    @Override
    protected void bindViews(ViewGroup content) {
        // The presenter binds its own views in the same content before this fragment does its
        // lookups.
        presenter.bindViews(content);
        scrollView = (ScrollView) content.findViewById(R.id.layout_body_scroll);
        accountNumberView = (CustomTextView) content.findViewById(R.id.view_checkout_source_account);
        descriptionView = (CustomTextView) content.findViewById(R.id.view_checkout_source_account_description);
        ibanView = (CustomTextView) content.findViewById(R.id.view_checkout_destination_iban);
        amountView = (CustomTextView) content.findViewById(R.id.view_checkout_destination_amount);
        beneficiaryView = (CustomTextView) content.findViewById(R.id.view_checkout_destination_beneficiary);
        beneficiaryLayout = (LinearLayout) content.findViewById(R.id.view_checkout_destination_beneficiary_layout);
        detailsLayout = (LinearLayout) content.findViewById(R.id.view_checkout_details);
        beneficiaryImage = (ImageView) content.findViewById(R.id.view_checkout_destination_image);
        confirmButton = (CustomTextView) content.findViewById(R.id.layout_cancel_confirm_button_confirm_co);
        resultView = content.findViewById(R.id.layout_body_results);
        resultLayout = (LinearLayout) content.findViewById(R.id.view_checkout_results);
        infoButton = (CustomTextView) content.findViewById(R.id.select_account_author);
        editButton = (CustomTextView) content.findViewById(R.id.select_account_author_info);
        currencyView = (CustomTextView) content.findViewById(R.id.view_checkout_destination_currency);
        beneficiaryNameView = (CustomTextView) content.findViewById(R.id.view_checkout_destination_beneficiary_name);
        beneficiaryNameRow = (LinearLayout) content.findViewById(R.id.view_checkout_destination_beneficiary_name_row);

    }

    @Override
    protected void initViews() {
        presenter.setUp();
        presenter.setSectionVisible(false);
        confirmButton.setText(getString(R.string.beneficiary_confirm));
        // ACCOUNT_list_ITEM_ARG must hold an AccountResponseDataSelectable. The account it wraps
        // supplies the number, description and currency.
        account = ((AccountResponseDataSelectable) itemBundle.getParcelable("ACCOUNT_list_ITEM_ARG")).getAccountResponseData();
        descriptionView.setText(account.getDescription());
        accountNumberView.setText(account.getAccountNumber());
        // The name row starts hidden and is shown only for OWNER_STATE_ARG 0 with a non-empty
        // name.
        beneficiaryNameRow.setVisibility(View.GONE);
        // An owner state of 0 takes the destination from the entered strings; any other value
        // takes it from ACCOUNT_ENTITY_ARG.
        if (argumentsBundle.getInt("OWNER_STATE_ARG")== 0) {
            nibIban=argumentsBundle.getString("NIB_IBAN_ARG");
            String beneficiaryNam=argumentsBundle.getString("BENEFICIARY_NAME_ARG");
            beneficiaryName = beneficiaryNam;
            if (beneficiaryNam!=null && !beneficiaryNam.equals("")) {
                beneficiaryNameView.setText(beneficiaryNam);
                beneficiaryNameRow.setVisibility(View.VISIBLE);
            }
        } else {
            nibIban=((AccountResponseData) argumentsBundle.getParcelable("ACCOUNT_ENTITY_ARG")).getAccountNumber();
        }

        beneficiary = argumentsBundle.getParcelable("BENEFICIARY_ITEM_ARG");

        // A saved beneficiary replaces the IBAN line with its name and avatar and hides the edit
        // button. Without one, the IBAN is shown and the edit button opens the beneficiary editor.
        if (beneficiary!=null) {
            ibanView.setVisibility(View.GONE);
            beneficiaryLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(CustomTextView.GONE);
            beneficiaryView.setText(beneficiary.getName());
            if (beneficiary.getImageURL()!=null) {
                // A token is appended to the image URL through UrlParams before ImageLoader
                // fetches it.
                ImageLoader.getInstance().displayImage(UrlParams.appendToken(mainScreen, beneficiary.getImageURL()), beneficiaryImage);
            } else {
                beneficiaryImage.setImageResource(R.drawable.common_beneficiary_avatar);
            }
        } else {
            ibanView.setVisibility(View.VISIBLE);
            beneficiaryLayout.setVisibility(View.GONE);
            ibanView.setText(nibIban);
            editButton.setVisibility(CustomTextView.VISIBLE);
        }

        amountView.setText(argumentsBundle.getString("AMOUNT_ARG"));

        currencyView.setText(account.getCurrency());
        String transferType ;

        // Only 1 gets the own-accounts label; 0 and every other value get the exterior label.
        if (argumentsBundle.getInt("OWNER_STATE_ARG")==1) {
            transferType=getString(R.string.two_factor_transference_method_transfer_to_myaccounts);
        } else {
            transferType=getString(R.string.two_factor_transference_method_transfer_type_exterior);
        }

        detailsLayout.addView(createRow(getString(R.string.generic_type),transferType));
        description = argumentsBundle.getString("DESCRIPTION_ARG");
        // A null or empty description shows a placeholder row, but the field itself stays null or
        // empty for the request.
        if (description!=null && !description.equals("")) {
            detailsLayout.addView(createRow(getString(R.string.generic_description),description));
        } else {
            detailsLayout.addView(createRow(getString(R.string.generic_description),getString(R.string.beneficiarys_no_description)));
        }
        String regularity = argumentsBundle.getString("REGULARITY_ARG");
        detailsLayout.addView(createRow(getString(R.string.generic_periodicity),regularity));
        // Periodicity state 3 shows a start date and an end row chosen by endOperation, and a
        // value not listed below adds no end row. Any other state shows a single date row.
        if (argumentsBundle.getInt("TRANSFER_PERIODICITY_STATE_ARG")==3) {
            detailsLayout.addView(createRow(getString(R.string.generic_begins),argumentsBundle.getString("DATE_ARG")));
            endOperation = argumentsBundle.getInt("TRANSFER_OPERATION_END_STATE_ARG");
            String endsString ;
            switch (endOperation) {
                case 6: // no end date
                    detailsLayout.addView(createRow(getString(R.string.generic_ends),getString(R.string.scheduling_no_date_end)));
                    break;
                case 5: // ends after a number of repetitions
                    endsString=getString(R.string.scheduling_after_repetitions)+"\n"+getString(R.string.generic_times)+" "+argumentsBundle.getString("NUMBER_TIMES_ARG");
                    detailsLayout.addView(createRow(getString(R.string.generic_ends),endsString));
                    break;
                case 4: // ends on a given date
                    endsString=getString(R.string.scheduling_in_date)+"\n"+argumentsBundle.getString("END_DATE_ARG");
                    detailsLayout.addView(createRow(getString(R.string.generic_ends),endsString));
                    break;
            }
        } else {
            detailsLayout.addView(createRow(getString(R.string.generic_when),argumentsBundle.getString("DATE_ARG")));
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before success, the tap submits the schedule. After success, it calls
                // onConfirmCancelled when the presenter has content, and otherwise closes the list
                // fragment.
                if (!operationSucceeded) {
                    CreateScheduleRequest request = buildScheduleRequest();
                    logDebug(request.toString());

                    WebRequests2.EntityHandler<JSONObject> handler = new WebRequests2.EntityHandler<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            // A "challenge" object in the response is mapped to
                            // ChallengeResponseData and routed as SCHEDULE_CREATE. Without one, only
                            // an error is logged.
                            JSONObject challenge=data.optJSONObject("challenge");
                            if (challenge!=null) {
                                Gson jsonMapper = new Gson();
                                ChallengeResponseData channelResponseData = jsonMapper.fromJson(challenge.toString(),ChallengeResponseData.class);
                                Bundle args = new Bundle();
                                args.putString("CONSTANT_OPERATION_ID","SCHEDULE_CREATE");
                                args.putParcelable("CHALLENGE_DATA_ARG_KEY",channelResponseData);
                                ChallengeLauncher.routeChallenge(mainScreen,args);
                            } else {
                                logError("Server Error - schedule without challenge!");
                            }
                            // Runs whether or not a challenge came back, so the loader shown
                            // before the request is cleared in both cases.
                            if (getListFragment() != null) {
                                getListFragment().hideLoader();
                            }
                        }
                    };
                    // The loader is shown before sending. The query arguments are null because no
                    // challenge answer exists yet.
                    getListFragment().showLoader();
                    WebRequestsContainer.getInstance().getTransfersWebRequests().createTransferRecurrring(mainScreen, createRequest, request, null, handler, null);

                } else if (presenter.hasContent()) {
                    onConfirmCancelled();
                } else {
                    getListFragment().close();
                }
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor receives a new beneficiary built from the entered name, which may be
                // null, and the destination.
                BeneficiaryResponseData beneficiaryResponseData = new BeneficiaryResponseData();
                beneficiaryResponseData.setName(beneficiaryName);
                beneficiaryResponseData.setGenericDestination(nibIban);
                mainScreen.showPopUpDialog(BeneficiaryEditFragment.newInstance(beneficiaryResponseData,1));
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    private void onConfirmCancelled() {
    }

    /**
     * Builds the body from the arguments on each call, so the first submission and the answered
     * resubmission in handleAction carry the same schedule.
     */
    private CreateScheduleRequest buildScheduleRequest() {
        CreateScheduleRequest body = new CreateScheduleRequest();
        body.setType(0);
        body.setOriginAccount(account.getId());
        body.setDescription(description);
        body.setCurrency(account.getCurrency());
        // The displayed amount string is converted to cents by AmountFormatter.parseCents.
        body.setAmount(AmountFormatter.parseCents(argumentsBundle.getString("AMOUNT_ARG")));

        // With a saved beneficiary, its id and destination are sent. Otherwise the shown
        // destination is sent, plus the typed name if it is non-empty.
        if (beneficiary!=null) {
            body.setBeneficiaryId(beneficiary.getId());
            body.setGenericDestination(beneficiary.getGenericDestination());
        } else {
            body.setGenericDestination(nibIban);
            // beneficiaryName is also assigned in initViews, and is read again from the arguments
            // here.
            beneficiaryName = argumentsBundle.getString("BENEFICIARY_NAME_ARG");
            if (beneficiaryName!=null && !beneficiaryName.equals("")) {
                body.setBeneficiaryName(beneficiaryName);
            }
        }
        body.setScheduleStatus(1);
        body.setSchedulePeriod(argumentsBundle.getInt("PERIOD_ID_ARG"));

        // endOperation 6 sends mold 2 with no end. 5 sends a total count with mold 1, and 4 sends
        // an end date with mold 1. A value of 0, left when the periodicity state is not 3, sends
        // neither.
        switch (endOperation) {
            case 6:
                body.setScheduleMold(2);
                break;
            case 5:
                // NUMBER_TIMES_ARG must parse as an int, because Integer.parseInt throws
                // NumberFormatException otherwise.
                body.setTotalTimes(Integer.parseInt(argumentsBundle.getString("NUMBER_TIMES_ARG")));
                body.setScheduleMold(1);
                break;
            case 4:
                // Converts from a day-month-two-digit-year pattern to a year-month-day timestamp
                // pattern ending in a literal Z.
                body.setEndDate(DateFormatUtils.formatDate(argumentsBundle.getString("END_DATE_ARG"),
                        "dd-MM-yy",
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                body.setScheduleMold(1);
                break;
        }
        // The begin date is set on every call, from DATE_ARG, for one-off and periodic schedules
        // alike.
        body.setBeginDate(DateFormatUtils.formatDate(argumentsBundle.getString("DATE_ARG"),
                "dd-MM-yy",
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        return body;
    }

    /**
     * Inflates one key/value row, which the caller adds to detailsLayout.
     */
    private View createRow(String key, String value) {
        LinearLayout row = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.view_checkout_row,null);
        CustomTextView keyView = (CustomTextView)row.findViewById(R.id.view_checkout_row_key);
        CustomTextView valueView = (CustomTextView)row.findViewById(R.id.view_checkout_row_value);
        keyView.setText(key);
        valueView.setText(value);
        return row;
    }


    @Override
    public boolean shouldRetain() {
        // Before success, it steps the list back through onListReady and reports true. After
        // success, the base class decides.
        if (operationSucceeded) {
            return super.shouldRetain();
        } else {
            onListReady();
            return true;
        }

    }

    @Override
    public void handleAction(String operationId, Bundle data) {
        logDebug("DATA RECEIVE");
        // Only this operation id is handled. The schedule is sent again with the answer, and the
        // server's acceptance marks success, so later confirm taps no longer submit, and shows the
        // result views.
        if (operationId.equals("CONSTANT_OPERATION_ID")) {
            String challengeResponse = data.getString("CHALLENGE_RESPONSE_KEY");
            String operationType = data.getString("CONSTANT_OPERATION_ID");
            // The id comes from the activity's current challenge; when there is none, transferId
            // keeps its earlier value.
            if (mainScreen.getChallenge()!=null) {
                transferId =String.valueOf(mainScreen.getChallenge().getId());
            }
            logDebug("Transfer id:"+transferId);
            getListFragment().showLoader();
            // Sends the same body as the first submission, now through confirmRequest with the
            // answer and id as query arguments.
            WebRequestsContainer.getInstance().getTransfersWebRequests().createTransferRecurrring(mainScreen, confirmRequest, buildScheduleRequest(), new ChallengeQueryStringArgs(challengeResponse, transferId), new WebRequests2.EntityHandler<JSONObject>() {
                @Override
                public void onSuccess(JSONObject created) {
                    // Order: hide the loader, set the flag, then call hideLoading, which shows the
                    // results and schedules the step change.
                    getListFragment().hideLoader();
                    operationSucceeded=true;
                    hideLoading();
                }
            }, null);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Applies, now that views exist, the presenter state restored in onCreate.
        presenter.applySavedState();
        // Shows the results again after recreation. The label follows presenter.hasContent, the
        // same test the confirm button uses after success.
        if (operationSucceeded) {
            resultLayout.setVisibility(ScrollView.VISIBLE);
            resultView.setVisibility(ScrollView.VISIBLE);
            if (presenter.hasContent()) {
                confirmButton.setText(getString(R.string.sendproof_finish_button_wait));
            } else {
                confirmButton.setText(R.string.generic_confirm);
            }
        }

    }

    @Override
    protected void hideLoading() {
        confirmButton.setText(R.string.generic_confirm);
        resultLayout.setVisibility(ScrollView.VISIBLE);
        resultView.setVisibility(ScrollView.VISIBLE);
        // After loading_hide_duration milliseconds, the list advances a step and the scroll view
        // returns to the top. The Handler posts to the looper of the thread that calls this
        // method.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getListFragment().nextStep();
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        },getResources().getInteger(R.integer.loading_hide_duration));
    }



    @Override
    protected void onListReady() {
        // Steps the list back one step; shouldRetain calls this before success.
        getListFragment().previousStep();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base class does.
        presenter.handleContactResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String computeLogTag() {
        return TAG;
    }


}
