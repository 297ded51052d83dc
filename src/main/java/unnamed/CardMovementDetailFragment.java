/*
 * Shows one card movement in a dialog and hands proof-sending, state saving and contact results to
 * a ScreenPresenter. newInstance stores the movement under "ENTITY_ARG" and onCreate reads it back
 * and builds the presenter. bindViews then looks up the views, and initViews fills them from the
 * movement. The presenter reports its loader through the ProgressCallback, which shows or hides
 * the message view and scrolls to the bottom. The presenter's state is written in
 * onSaveInstanceState and passed to restoreState in onCreate, with applySavedState called on each
 * resume.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.math.BigDecimal;

import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.entities.responses.card.CardMovementResponseData;

public class CardMovementDetailFragment extends BaseDialogFragment2 {

    private static final String TAG = CardMovementDetailFragment.class.getSimpleName();
    private MainScreen activity;
    /**
     * Both methods use messageView and scrollView, which are assigned only in bindViews, so the
     * presenter's calls into this callback work only after bindViews has run.
     */
    private ProgressCallback callback = new ProgressCallback() {
        @Override
        public void onLoaderToggle(boolean displayed) {
            if (displayed) {
                messageView.setText(getString(R.string.send_proof_send));
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoaderShow() {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    };
    private ScreenPresenter helper;

    private LinearLayout locationContainer;
    /**
     * Read from the arguments in onCreate and used without a null check in initViews, so the
     * arguments must carry a movement under the key newInstance uses.
     */
    private CardMovementResponseData movement;

    private CustomTextView descriptionView;
    private CustomTextView requestDateView;
    private CustomTextView transactionDateView;
    private CustomTextView typeView;
    private CustomTextView amountView;
    private CustomTextView detailView;
    private CustomTextView currencyView;
    private CustomTextView messageView;
    private CustomTextView signLabelView;
    private CustomTextView locationLabelView;
    private CustomTextView locationView;
    private CustomTextView pendingView;
    private CustomTextView reversedView;

    private ImageView closeButton;

    private ScrollView scrollView;
    private View loadingView;


    public static CardMovementDetailFragment newInstance(CardMovementResponseData movement) {
        CardMovementDetailFragment fragment = new CardMovementDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ENTITY_ARG", movement);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainScreen) getActivity();
        movement = getArguments().getParcelable("ENTITY_ARG");

        // The presenter is created before restoreState so it exists for every later call here:
        // bindViews, initViews, saving, activity results and onResume all go through it.
        helper = new ScreenPresenter(activity, callback, this);
        helper.restoreState(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state before the base class saves, into the same bundle that
        // onCreate later hands to restoreState.
        helper.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_movement_detail, parent, false);
    }

    @Override
    protected void bindViews(ViewGroup v) {
        helper.bindViews(v);

        closeButton = (ImageView) v.findViewById(R.id.card_movement_dialog_detail_close_button);

        descriptionView = (CustomTextView) v.findViewById(R.id.card_movement_dialog_description_view);
        requestDateView = (CustomTextView) v.findViewById(R.id.card_movement_dialog_request_date_view);
        transactionDateView = (CustomTextView) v.findViewById(R.id.card_movement_dialog_transaction_date_view);

        typeView = (CustomTextView) v.findViewById(R.id.card_movement_dialog_type_view);
        amountView = (CustomTextView) v.findViewById(R.id.card_movement_dialog_amount_view);
        currencyView = (CustomTextView) v.findViewById(R.id.card_movement_amount_currency_view);
        signLabelView = (CustomTextView) v.findViewById(R.id.card_movement_sign_label_view);
        pendingView = (CustomTextView) v.findViewById(R.id.card_movement_pending_view);

        detailView = (CustomTextView) v.findViewById(R.id.card_movement_detail_view);
        messageView = (CustomTextView) v.findViewById(R.id.message_view);

        scrollView = (ScrollView) v.findViewById(R.id.card_movement_dialog_scroll_view);
        loadingView = v.findViewById(R.id.card_movement_loading_progress);

        locationLabelView = (CustomTextView) v.findViewById(R.id.card_movement_location_view);
        locationView = (CustomTextView) v.findViewById(R.id.card_movement_location_desc_view);
        locationContainer = (LinearLayout) v.findViewById(R.id.card_movement_location_container);

        reversedView = (CustomTextView) v.findViewById(R.id.card_movement_reversed_view);

    }

    @Override
    protected void initViews() {
        // The loading view starts hidden, and the presenter is set up with its section hidden
        // before the movement fields are filled.
        loadingView.setVisibility(View.GONE);
        helper.setUp();
        helper.setSectionVisible(false);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        descriptionView.setText(movement.getDescription());
        requestDateView.setText(DateFormatUtils.formatDate(movement.getRequestDateTime()));
        transactionDateView.setText(DateFormatUtils.formatDate(movement.getTransactionDate()));

        // The sign of this value picks both the type text and the sign label below.
        BigDecimal amountBigDecimal = AmountFormatter.orZero(movement.getAmount());

        // A zero amount falls to the else branch and is labelled as a debit, while the sign label
        // below is hidden for it.
        if(amountBigDecimal.signum() > 0) {
            typeView.setText(getString(R.string.movement_type_credit));
        } else {
            typeView.setText(getString(R.string.movement_type_debit));
        }

        //Positive
        if(amountBigDecimal.signum() == 1) {
            signLabelView.setText(getString(R.string.sign_positive));
            signLabelView.setTextColor(ContextCompat.getColor(host, R.color.amount_positive));
            amountView.setText(AmountFormatter.formatAmount(amountBigDecimal));
        //Negative
        } else if( amountBigDecimal.signum() == -1) {
            signLabelView.setText(getString(R.string.sign_negative));
            signLabelView.setTextColor(ContextCompat.getColor(host, R.color.amount_negative));
            // The amount is negated so the text shows its magnitude and the sign comes only from
            // the label. For -12.50 the label gets the negative sign in the negative colour and
            // the amount is formatted from 12.50.
            amountView.setText(AmountFormatter.formatAmount(amountBigDecimal.negate()));
        } else {
            signLabelView.setVisibility(View.GONE);
            amountView.setText(AmountFormatter.formatAmount(amountBigDecimal));
        }

        currencyView.setText(movement.getCurrency());
        // The message text is set but kept hidden; only the progress callback shows it, with this
        // same string, while the loader is displayed.
        messageView.setText(getString(R.string.send_proof_send));
        messageView.setVisibility(View.GONE);

        // Pending and reversed markers are hidden for every movement, while the location block
        // below is made visible each time, whatever the terminal location holds.
        pendingView.setVisibility(View.GONE);

        reversedView.setVisibility(View.GONE);

        locationLabelView.setVisibility(View.VISIBLE);
        locationView.setVisibility(View.VISIBLE);
        locationView.setText(movement.getTerminalLocation());
        locationContainer.setVisibility(View.VISIBLE);

    }

    @Override
    public String computeLogTag() {
        return TAG;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onOptionSelected(int option) {

    }

    @Override
    protected boolean isHeaderVisible() {
        return false;
    }

    @Override
    protected int getAnimationStyle() {
        return 2;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to the presenter first, ahead of the base class handling.
        helper.handleContactResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Saved presenter state is applied on each resume, before the base class resumes.
        helper.applySavedState();
        super.onResume();
    }
}
