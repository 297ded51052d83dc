/*
 * Collects the data for a card cancellation: a reason from three fixed options, free-text
 * observations and a card from a list. It sends them as a cancel request for the chosen card. The
 * reason picker, card picker and confirmation dialog report back through handleAction, under the
 * same keys they were opened with. Values come from saved state or the creation arguments in
 * onCreate, and onPause writes the current values into a bundle handed to the parent
 * CardSelectorFragment's prepareArguments. The loader and the move to the next section after
 * success both run on that parent, which is found by tag.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CustomEditText;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.card.CardCancelRequest;
import pt.inm.banka.webrequests.entities.responses.card.CardResponseData;

public class CardCancelFragment extends RequestFragment
{

    private static final String TAG = CardCancelFragment.class.getSimpleName();
    private CustomTextView cardNumberText;
    private ImageView iconView;
    private CustomTextView amountText;
    private CustomTextView reasonText;
    private EditText observationEdit;
    private CustomTextView confirmText;
    private RelativeLayout cardLayout;
    /**
     * Built in onCreate from string resources; index 0 is the default reason.
     */
    private String[] reasonOptions;
    private MainScreen mainScreen;
    /**
     * Reason text that is shown and sent; null until it is set from state, from arguments or by
     * the picker, in which case initViews falls back to the first option.
     */
    private String reason;
    private String observation;
    /**
     * Cards offered by the card picker; while this is null, no card is shown.
     */
    private ArrayList<CardResponseData> cards;
    /**
     * Card whose id is sent in the request; showSelectedCard falls back to the first card of the
     * list when this is null.
     */
    private CardResponseData selectedCard;
    private Bundle arguments;
    private BancoMaisWebRequest webRequest;

    /**
     * readArguments reads the reason, observation, selected card and card list from this bundle,
     * using the keys declared at the end of the class.
     */
    public static CardCancelFragment newInstance(Bundle bundle)
    {
        CardCancelFragment fragment = new CardCancelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void startRequest()
    {
        webRequest = new BancoMaisWebRequest(getRequestKey(), 1, true, false);
    }

    @Override
    public boolean isRetryEnabled()
    {
        return false;
    }

    @Override
    public void onRetryClicked()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mainScreen = (MainScreen) getActivity();

        // Saved state wins over the creation arguments; only one of the two is read.
        if (null != savedInstanceState)
        {
            readArguments(savedInstanceState);
        }
        else if (null != getArguments())
        {
            arguments = getArguments();
            readArguments(arguments);
        }

        // Must run before initViews, which reads reasonOptions[0] as the default reason.
        initReasonOptions();
    }

    private void readArguments(Bundle bundle)
    {
        reason = bundle.getString(REASON_ARG);
        observation = bundle.getString(OBSERVATION_ARG);
        selectedCard = bundle.getParcelable(SELECTED_CARD_ARG);
        cards = bundle.getParcelableArrayList(CARD_LIST_ARG);
    }

    /**
     * The observation is read from the field instead of the stored value, so text typed since the
     * last save is included.
     */
    private void saveState(Bundle bundle)
    {
        bundle.putString(REASON_ARG, reason);
        bundle.putString(OBSERVATION_ARG, observationEdit.getText().toString());
        bundle.putParcelable(SELECTED_CARD_ARG, selectedCard);
        bundle.putParcelableArrayList(CARD_LIST_ARG, cards);

        CardSelectorFragment cancelFragment = getCancelFragment();
        cancelFragment.prepareArguments(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.fragment_cancel_card, container, false);
        return contentView;
    }

    @Override
    protected void bindViews(ViewGroup container)
    {
        cardNumberText = (CustomTextView) container.findViewById(R.id.cardNumberText);
        iconView = (ImageView) container.findViewById(R.id.iconImageView);
        reasonText = (CustomTextView) container.findViewById(R.id.reasonText);
        confirmText = (CustomTextView) container.findViewById(R.id.confirmText);
        observationEdit = (CustomEditText) container.findViewById(R.id.observationEdit);
        cardLayout = (RelativeLayout) container.findViewById(R.id.cardLayout);
        amountText = (CustomTextView) container.findViewById(R.id.amountText);
    }

    @Override
    protected void initViews()
    {
        // With no stored reason the first option is used, so the reason text is never left empty.
        if (reason == null)
        {
            reason = reasonOptions[0];
        }
        reasonText.setText(reason);
        observationEdit.setText(observation);
        showSelectedCard();

        reasonText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picker's result is matched in handleAction by this same REASON_ARG key, with
                // the chosen text under "SELECTED_OPTION".
                OptionPickerDialog.show((BaseScreen) getActivity(), reasonOptions, REASON_ARG);
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Nothing is sent here; the request goes out only when the dialog reports
                // "CONFIRM_KEY" back through handleAction.
                DialogHelper.showDialog((BaseScreen) getActivity(),
                        "CONFIRM_KEY",
                        getString(R.string.caption_confirmation),
                        getString(R.string.message_confirm_card_cancellation),
                        getString(R.string.caption_confirm),
                        getString(R.string.caption_cancel));
            }
        });
        cardLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The chosen card comes back to handleAction under SELECTED_CARD_ARG, with the
                // card under "SELECTED_ITEM".
                CardPickerDialog.show((BaseScreen) getActivity(), SELECTED_CARD_ARG, cards);
            }
        });
    }

    @Override
    public void handleAction(String key, Bundle bundle)
    {
        onMessage("Card cancellation data receive ..... key:" + key);
        // Keys other than these three are only logged.
        if (key.equals(REASON_ARG))
        {
            reason = bundle.getString("SELECTED_OPTION");
            reasonText.setText(reason);
        }
        else if (key.equals(SELECTED_CARD_ARG))
        {
            selectedCard = bundle.getParcelable("SELECTED_ITEM");
            showSelectedCard();
        }
        else if (key.equals("CONFIRM_KEY"))
        {
            submitCancellation();
        }
    }

    /**
     * Joins the reason and the observation with " - ": "Lost" and "at the station" give "Lost - at
     * the station", and an empty field still gives "Lost - ".
     */
    private void submitCancellation()
    {
        String reasonValue = reason + " - " + observationEdit.getText().toString();
        CardCancelRequest cancelRequest = new CardCancelRequest(reasonValue, "");

        final CardSelectorFragment cancelFragment = getCancelFragment();
        // The loader runs on the parent dialog, which hides it and shows its information section on success.
        cancelFragment.showLoader();

        // On success the parent hides its loader and moves to section 1, and the host screen's
        // header message is shown if there is one.
        WebRequests2.EntityHandler<Void> requestCallback = new WebRequests2.EntityHandler<Void>()
        {
            @Override
            public void onSuccess(Void result)
            {
                cancelFragment.hideLoader();
                cancelFragment.selectSection(1);
                if (mainScreen.getHeaderMessage() != null)
                    mainScreen.showMessage(mainScreen.getHeaderMessage());
            }
        };

        // The card id is sent as text; selectedCard must be set, which showSelectedCard ensures
        // whenever a card list exists.
        WebRequestsContainer.getInstance().getCardWebRequests().cancelCard(host, String.valueOf(selectedCard.getId()), cancelRequest, webRequest, requestCallback, null);
    }

    private void showSelectedCard()
    {
        // Without a card list nothing is displayed, and selectedCard stays as it was.
        if (cards != null)
        {
            if (selectedCard == null)
            {
                selectedCard = cards.get(0);
            }
            cardNumberText.setText(selectedCard.getCardNumber());
            amountText.setText(CardsListScreen.getProductName(selectedCard));
        }
    }

    @Override
    public String computeLogTag()
    {
        return TAG;
    }

    private void initReasonOptions()
    {
        reasonOptions = new String[]{
                getString(R.string.card_cancel_option_lost),
                getString(R.string.card_cancel_option_stolen),
                getString(R.string.card_cancel_option_soft_stolen)
        };
    }

    /**
     * Finds the parent dialog by its class's simple name, used as the fragment tag, so it must
     * have been added to the host's fragment manager under that tag.
     */
    private CardSelectorFragment getCancelFragment()
    {
        String fragmentTag = CardSelectorFragment.class.getSimpleName();
        CardSelectorFragment cancelFragment = (CardSelectorFragment) host.getSupportFragmentManager().findFragmentByTag(fragmentTag);
        return cancelFragment;
    }

    @Override
    public boolean shouldRegister()
    {
        return false;
    }

    /**
     * REASON_ARG is both the bundle key for the reason and the request key of the reason picker;
     * SELECTED_CARD_ARG plays the same two roles for the card.
     */
    private static final String REASON_ARG = "REASON_ARG";

    private static final String OBSERVATION_ARG = "OBSERVATION_ARG";

    private static final String SELECTED_CARD_ARG = "SELECTED_CARD_ARG";
    private static final String CARD_LIST_ARG = "CARDS_LIST_ARG";

    @Override
    public void onPause()
    {
        // Each pause captures the current values, including typed observations, and hands them to
        // the selector through saveState.
        super.onPause();
        Bundle bundle = new Bundle();
        saveState(bundle);
    }
}
