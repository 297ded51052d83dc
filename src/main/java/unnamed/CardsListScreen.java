/*
 * Lists the user's cards as a stack of card views and opens the details or movements screen for a
 * tapped card. initViews sets up the menu, the empty view and the stack, then calls
 * onRetryClicked, which fetches the card array and rebuilds the stack through showCards. Each
 * card's buttons carry their card as a view tag and pass the whole list plus that card to the
 * fragment they open. getProductName is static, so CardMovementsScreen labels cards the same way.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;

import pt.inm.bancomais.applications.BancoMaisApplication;
import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.bancomais.views.CardsView;
import pt.inm.bancomais.views.CustomTextView;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.responses.card.CardResponseData;

public class CardsListScreen
    extends RequestFragment

{

    private static final String TAG = CardsListScreen.class.getSimpleName();

    private MainScreen mainScreen;

    private CardsView cardsView;

    private LinearLayout emptyLayout;

    private ArrayList<CardResponseData> cards;

    private CustomTextView titleText;

    private CustomTextView subtitleText;

    private ImageView emptyImage;

    private BancoMaisWebRequest webRequest;


    public static CardsListScreen newInstance()
    {
        return new CardsListScreen();
    }

    @Override public void startRequest()
    {
         // onRetryClicked sends the card list request with this object.
         webRequest = new BancoMaisWebRequest(getRequestKey(), 1, true, true);
    }

    @Override public boolean isRetryEnabled()
    {
        return true;
    }

    @Override public void onRetryClicked()
    {
        // The content stays hidden while the card list is fetched.
        contentView.setVisibility(View.GONE);

        WebRequestsContainer.getInstance().getCardWebRequests().getListCardsGetCards(
            host,
            webRequest,
            new WebRequests2.EntityHandler<CardResponseData[]>()
            {
                @Override public void onSuccess(final CardResponseData[] data)
                {
                    // A null result leaves the previous list and views untouched. Otherwise the
                    // array is copied into an ArrayList, the type the screens opened from the
                    // buttons take.
                    if (data != null)
                    {
                        cards = new ArrayList<>(Arrays.asList(data));

                        showCards();
                    }
                }
            }
        );

    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The host activity must be a MainScreen; the cast fails otherwise.
        mainScreen = (MainScreen) getActivity();
    }

    @Override
    protected View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.layout_card_list, container, false);
    }

    @Override
    protected void bindViews(final ViewGroup contentView)
    {
        cardsView = (CardsView) contentView.findViewById(R.id.layout_card_list_cardsView);
        emptyLayout = (LinearLayout) contentView.findViewById(R.id.layout_empty_view_container);
        titleText = (CustomTextView) contentView.findViewById(R.id.layout_empty_view_title);
        subtitleText = (CustomTextView) contentView.findViewById(R.id.layout_empty_view_message);
        emptyImage = (ImageView) contentView.findViewById(R.id.layout_empty_view_image);
    }

    @Override
    protected void initViews()
    {
        setupMenu();

        bindEmptyState();

        // The stack is configured before onRetryClicked fills it.
        cardsView.setAnimationDuration(500);
        cardsView.setSpacingInDp(50);
        cardsView.setBottomCardsHeightInDp(150);

        onRetryClicked();
    }

    private void showCards()
    {
        // The stack is cleared first, so a repeated load does not add duplicate cards.
        cardsView.removeAllCards();

        // The empty view shows when there is no list or the list has no cards.
        if (cards == null)
        {
            showEmptyState();
        }
        else
        {
            int size = cards.size();

            if (size > 0)
            {
                hideEmptyState();
            }
            else
            {
                showEmptyState();
            }

            for (int i = 0; i < size; i++)
            {
                final CardResponseData data = cards.get(i);

                // Each card gets its own row view, added to the stack before its fields are filled
                // in.
                final View view = LayoutInflater.from(host).inflate(R.layout.row_card_numeric, null);

                cardsView.addCard(view, FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(host, -2.0F));

                ImageView cardImage = (ImageView) view.findViewById(R.id.layout_card_numeric_row_card_background);

                ImageView detailsButton = (ImageView) view.findViewById(R.id.layout_card_numeric_row_detail_button);

                ImageView movementsButton = (ImageView) view.findViewById(R.id.layout_card_numeric_row_movements_button);

                ImageView selectButton = (ImageView) view.findViewById(R.id.layout_card_numeric_row_select_button);

                CustomTextView cardNumberText = (CustomTextView) view.findViewById(R.id.row_card_numeric_number);

                CustomTextView cardTypeText = (CustomTextView) view.findViewById(R.id.layout_card_numeric_row_type);

                CustomTextView cardExpiryMonthText = (CustomTextView) view.findViewById(R.id.layout_card_numeric_row_expiry_month);

                CustomTextView cardExpiryYearText = (CustomTextView) view.findViewById(R.id.layout_card_numeric_row_expiry_year);

                cardNumberText.setText(data.getCardNumber());

                cardTypeText.setText(getProductName(data));

                // Both dates are shown as a two-digit month and two-digit year, the issue date
                // first.
                cardExpiryMonthText.setText(DateFormatUtils.formatDate(data.getIssueDate(), "MM/yy"));

                cardExpiryYearText.setText(DateFormatUtils.formatDate(data.getExpiryDate(), "MM/yy"));

                // The card is stored as the button's tag and read back from the clicked view in
                // the listener.
                detailsButton.setTag(data);

                detailsButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(final View view)
                    {
                        CardResponseData selectedCard = ((CardResponseData) view.getTag());

                        // The details screen gets the full list together with the tapped card,
                        // just as the movements screen below does.
                        mainScreen.showPopUpDialog(CardSelectorFragment.newInstance(cards, selectedCard));
                    }
                });

                movementsButton.setTag(data);

                movementsButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(final View view)
                    {
                        CardResponseData selectedCard = ((CardResponseData) view.getTag());

                        mainScreen.showPopUpDialog(CardMovementsScreen.newInstance(cards, selectedCard));
                    }
                });

                // The select button is hidden on every card in this list.
                selectButton.setVisibility(View.GONE);
            }
        }
    }

    public static String getProductName(CardResponseData card)
    {
        BancoMaisApplication application = BancoMaisApplication.getInstance();

        String productName = null;

        // Only the debit and credit product codes have a name; any other code returns null, which
        // callers then set as text.
        switch (card.getProduct())
        {
            case "CRT_DEBITO":
                productName = application.getString(R.string.layout_card_numeric_row_type_debit);
                break;
            case "CRT_CREDITO":
                productName = application.getString(R.string.layout_card_numeric_row_type_credit);
                break;
        }

        return productName;
    }

    private void bindEmptyState()
    {
        emptyImage.setImageResource(R.drawable.empty_card_icon);
        subtitleText.setText(getString(R.string.layout_empty_view_message_list_cards));
        titleText.setText(getString(R.string.layout_empty_view_title_list_cards));
    }

    private void showEmptyState()
    {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmptyState()
    {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSelectionChanged(final int position)
    {
    }

    @Override
    public String computeLogTag()
    {
        return TAG;
    }

    private void setupMenu()
    {
        mainScreen.showMenuIcon();
        mainScreen.setTitleByLabel("menu_checkscards_cards");
    }
}
