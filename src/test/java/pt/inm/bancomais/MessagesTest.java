/*
 * Drives the app's messages screens under Robolectric against the test bank server, then checks
 * both what the views show and what the server stored. Each test logs in as the same customer,
 * reaches the list through the drawer menu, and waits for fragments and rows with polling helpers
 * from the base class. Private helpers find a list row from the text it shows and tap it through
 * the list's item-click path. They also pick an option from the dialog on top and search view
 * trees for a substring. Server state is read back by conversation id, so counts and ids in the
 * assertions depend on the server's starting data.
 */
package pt.inm.bancomais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import bankserver.Customer;
import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.banka.webrequests.entities.requests.conversation.ConversationCreateRequestData;
import pt.inm.banka.webrequests.entities.requests.conversation.MessageCreateRequestData;
import pt.inm.banka.webrequests.entities.responses.conversation.ConversationResponseData;
import unnamed.ConversationFragment;
import unnamed.ConversationsFragment;
import unnamed.ImageUtils;
import unnamed.NewConversationFragment;

/**
 * Messages with the bank: ana.silva has an active conversation with one unread message from the
 * bank ("Pedido de cartão de crédito") and an archived one ("Preçário de transferências
 * internacionais").
 */
@Config(qualifiers = "h1200dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest extends AppTest {

    /**
     * Subject of the conversation on the active tab at first; both subjects are matched as exact
     * shown text to locate rows.
     */
    private static final String REQUEST = "Pedido de cartão de crédito";
    private static final String PRICES = "Preçário de transferências internacionais";

    /**
     * Walks one list through its tabs, search, opening and deleting. The steps build on each
     * other: the restored conversation must be on the active tab before the search can match it,
     * and it must be opened before the delete step returns to a new list.
     */
    @Test
    public void conversationsAreListedSearchedArchivedAndDeleted() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Outros", "Mensagens");
        // The content fragment changes on navigation, so the cast is made only once the polled
        // content really is a ConversationsFragment; until then the lambda yields null.
        ConversationsFragment list = waitFor(() -> content(main) instanceof ConversationsFragment ? (ConversationsFragment) content(main) : null);
        waitFor(() -> find(list.getView(), REQUEST));
        // At first only the active tab is listed, so the archived subject must be absent.
        assertNull(find(list.getView(), PRICES));
        assertEquals("27-05-25", ((TextView) row(list, REQUEST).findViewById(R.id.date)).getText().toString());

        // The archived conversation is made active again.
        list.getView().findViewById(R.id.tab_archived).performClick();
        View archived = row(list, PRICES);
        assertEquals(View.VISIBLE, archived.findViewById(R.id.icon_attachments).getVisibility());
        // Tapping the unread marker on the archived row moves it. The wait for conversation 2 to
        // reach status 1 on the server comes before the tab switch, so the active tab is rebuilt
        // with it.
        archived.findViewById(R.id.view_unread).performClick();
        waitFor(() -> conversation(main, 2).getStatus() == 1);
        list.getView().findViewById(R.id.tab_active).performClick();
        waitFor(() -> find(list.getView(), PRICES));
        assertNotNull(find(list.getView(), REQUEST));

        // A search keeps the matching conversation, a cleared one the whole tab (even after no match),
        // and a tap opens one.
        view(main, R.id.first_action_button_bucket).performClick();
        // Lets the toolbar swap in its search field before text is typed into it.
        idle();
        // This term occurs only in the restored conversation's subject, so the other row must drop
        // out.
        type(main, R.id.toolbar_search_field, "internacionais");
        idle();
        assertNull(find(list.getView(), REQUEST));
        // Clearing the search brings back the whole tab; the row is waited for because it does not
        // reappear at once.
        type(main, R.id.toolbar_search_field, "");
        waitFor(() -> find(list.getView(), REQUEST));
        // A term that matches no subject shows the empty view; clearing afterwards must hide it
        // again, which covers a clear that follows a no-match search.
        type(main, R.id.toolbar_search_field, "extrato");
        idle();
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.empty_view).getVisibility());
        type(main, R.id.toolbar_search_field, "");
        idle();
        assertEquals(View.GONE, list.getView().findViewById(R.id.empty_view).getVisibility());
        clickRow(list, PRICES);
        // Opening replaces the list with a conversation fragment, where an earlier message of that
        // conversation must appear.
        ConversationFragment opened = waitFor(() -> content(main) instanceof ConversationFragment ? (ConversationFragment) content(main) : null);
        waitFor(() -> find(opened.getView(), "Qual é a comissão de uma transferência para a África do Sul?"));

        // Back on the list, a conversation is deleted.
        main.onBackPressed();
        // Going back builds a new list fragment, so the old list reference is not reused, and its
        // view may still be null when the fragment is first seen.
        ConversationsFragment again = waitFor(() -> content(main) instanceof ConversationsFragment ? (ConversationsFragment) content(main) : null);
        waitFor(() -> again.getView() != null && find(again.getView(), REQUEST) != null);
        row(again, REQUEST).findViewById(R.id.button_delete).performClick();
        waitFor(() -> find(again.getView(), REQUEST) == null);
        assertNotNull(find(again.getView(), PRICES));
        // Only conversation 2 remains on the server, so the delete removed conversation 1 there
        // and not only from the view.
        List<Customer.Conversation> left = server.getBank().getCustomer("ana.silva").getConversations();
        assertEquals(1, left.size());
        assertEquals(2, left.get(0).getId());
    }

    /**
     * On a 480dp-high screen, nine conversations overflow the list, so scrolling makes the adapter
     * create and reuse rows.
     */
    @Test
    @Config(qualifiers = "h480dp")
    public void aListLongerThanTheScreenScrollsDownAndBackUp() {
        MainScreen main = logIn("ana.silva", "123456");
        // Eight conversations are created through the app's own web request layer; with the one
        // already on the active tab, that makes the nine rows awaited below.
        for (int i = 1; i <= 8; i++) {
            ConversationCreateRequestData conversation = new ConversationCreateRequestData();
            conversation.setTypeId(2);
            conversation.setStatus(1);
            conversation.setSubject("Pedido " + i);
            MessageCreateRequestData message = new MessageCreateRequestData();
            message.setText("Texto " + i);
            message.setDirection(1);
            conversation.setMessage(message);
            // The explicit type argument tells call which response type the handler receives.
            this.<ConversationResponseData>call(handler -> WebRequestsContainer.getInstance().getConversationsWebRequests().createConversation(main,
                    conversation, new BancoMaisWebRequest(main.getScreenId(), 900, false), handler));
        }
        openMenu(main, "Outros", "Mensagens");
        ConversationsFragment list = waitFor(() -> content(main) instanceof ConversationsFragment ? (ConversationsFragment) content(main) : null);
        ListView rows = waitFor(() -> list.getView().findViewById(R.id.conversations_list));
        // Waits until all nine items are in the adapter and a row is laid out, then takes the
        // first row's height as the scroll unit.
        int height = waitFor(() -> rows.getCount() == 9 && rows.getChildCount() > 0 ? rows.getChildAt(0).getHeight() : null);

        // Down past three rows, then up just enough for the row above to show: no row has left the
        // list to be reused, so the adapter makes a new one.
        rows.scrollListBy((height + rows.getDividerHeight()) * 3 + 2);
        idle();
        // The first row's top is zero or negative here, so this scrolls up by that offset plus the
        // divider plus one pixel. In the example above it scrolls by -2 - 1 - 1 = -4, and the row
        // above shows by one pixel.
        rows.scrollListBy(rows.getChildAt(0).getTop() - rows.getDividerHeight() - 1);
        idle();
        // Each shown child must display the subject of the item at its adapter position, which
        // proves the newly made row was bound to the right data.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ConversationResponseData shown = (ConversationResponseData) rows.getItemAtPosition(rows.getFirstVisiblePosition() + i);
            assertNotNull(find(rows.getChildAt(i), shown.getSubject()));
        }
    }

    @Test
    public void aConversationIsReadAndAnswered() {
        MainScreen main = logIn("ana.silva", "123456");
        // The unread badge is the second child of the view group that holds the messages title in
        // the drawer.
        View badge = ((ViewGroup) view(main, R.id.title_messages).getParent()).getChildAt(1);
        openDrawer(main);
        // The count is only known after the server answers, so the drawer is opened and the badge
        // is polled until it shows.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) badge).getText().toString());
        openMenu(main, "Outros", "Mensagens");
        // Waits for the drawer to finish closing before the list is used.
        settleDrawer(main, false);
        waitFor(() -> content(main) instanceof ConversationsFragment && find(content(main).getView(), REQUEST) != null);
        clickRow((ConversationsFragment) content(main), REQUEST);
        ConversationFragment conversation = waitFor(() -> content(main) instanceof ConversationFragment ? (ConversationFragment) content(main) : null);
        waitFor(() -> find(conversation.getView(), "Boa tarde, Sra. Ana. O pedido foi registado e terá resposta em dois dias úteis."));
        assertNotNull(find(conversation.getView(), "27-05-25 09:05"));
        // Opening the conversation clears its unread count on the server.
        assertEquals(0, (int) conversation(main, 1).getCustomerUnreadMessages());

        // The reply takes a photo from the gallery with it.
        String picked = ImageUtils.saveBitmap(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), 1, "gallery");
        Uri image = Uri.parse("content://gallery.app/images/7");
        // The fake cursor claims a first row and answers any column with the saved file's path, so
        // the app's lookup of the gallery URI resolves to that file.
        shadowOf(main.getContentResolver()).setCursor(image, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { return picked; }
            public void close() { }
        });
        view(main, R.id.conversation_attach_button).performClick();
        Dialogs.pick(main, "OptionDialog", "Choose from gallery");
        // Delivers the picked image URI as the result of the activity that the gallery option
        // started.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(image));
        type(main, R.id.conversation_input_field, "Obrigada, fico a aguardar.");
        view(main, R.id.conversation_send_button).performClick();
        waitFor(() -> find(conversation.getView(), "Obrigada, fico a aguardar."));
        // The reply is the third message, and its attachment bytes must decode to a 60-pixel-wide
        // image, matching the saved bitmap.
        List<Customer.Message> messages = conversation(main, 1).getMessages();
        assertEquals(3, messages.size());
        assertEquals("Obrigada, fico a aguardar.", messages.get(2).getText());
        byte[] photo = messages.get(2).getAttachmentContent();
        assertEquals(60, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
        // Sending empties the input field.
        assertEquals("", ((TextView) view(main, R.id.conversation_input_field)).getText().toString());

        // Back on the list, the badge follows: nothing is left unread.
        main.onBackPressed();
        waitFor(() -> content(main) instanceof ConversationsFragment);
        openDrawer(main);
        // With the conversation read, the badge is hidden again.
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void aNewConversationIsStartedAndOpened() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Outros", "Mensagens");
        waitFor(() -> content(main) instanceof ConversationsFragment && find(content(main).getView(), REQUEST) != null);
        view(main, R.id.second_action_button_bucket).performClick();
        waitFor(() -> content(main) instanceof NewConversationFragment);

        view(main, R.id.new_conversation_type_spinner).performClick();
        // The third option of the type picker shows as Complaints, and the server stores it as
        // type 3.
        pick(2);
        assertEquals("Complaints", ((TextView) view(main, R.id.new_conversation_type_spinner)).getText().toString());
        type(main, R.id.new_conversation_subject_header, "Cartão retido no ATM");
        type(main, R.id.new_conversation_message_text, "O ATM da Av. 24 de Julho reteve o meu cartão hoje de manhã.");
        view(main, R.id.new_conversation_send_button).performClick();

        ConversationFragment opened = waitFor(() -> content(main) instanceof ConversationFragment ? (ConversationFragment) content(main) : null);
        waitFor(() -> find(opened.getView(), "O ATM da Av. 24 de Julho reteve o meu cartão hoje de manhã."));
        assertNotNull(find(opened.getView(), "Cartão retido no ATM"));
        // A message sent today is dated as "Today" followed by a two-digit hour and minute.
        assertTrue(findContaining(opened.getView(), "Today ").getText().toString().matches("Today \\d\\d:\\d\\d"));
        List<Customer.Conversation> conversations = server.getBank().getCustomer("ana.silva").getConversations();
        // The two starting conversations plus the new one, which the server gives id 3.
        assertEquals(3, conversations.size());
        Customer.Conversation created = conversation(main, 3);
        assertEquals("Cartão retido no ATM", created.getSubject());
        assertEquals(3, created.getTypeId());
        assertEquals(1, (int) created.getStatus());
    }

    @Test
    public void aNewConversationNeedsASubjectAndAText() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Outros", "Mensagens");
        waitFor(() -> content(main) instanceof ConversationsFragment && find(content(main).getView(), REQUEST) != null);
        view(main, R.id.second_action_button_bucket).performClick();
        waitFor(() -> content(main) instanceof NewConversationFragment);

        // Sending is enabled by message text alone, so the missing subject is caught only when
        // send is tapped.
        assertFalse(view(main, R.id.new_conversation_send_button).isEnabled());
        type(main, R.id.new_conversation_message_text, "Sem assunto.");
        assertTrue(view(main, R.id.new_conversation_send_button).isEnabled());
        view(main, R.id.new_conversation_send_button).performClick();
        Dialog refusal = waitFor(ShadowDialog::getLatestDialog);
        // The refusal is the latest dialog, and some text in it mentions the subject.
        assertNotNull(findContaining(refusal.getWindow().getDecorView(), "Subject"));
        idle();
        assertTrue(content(main) instanceof NewConversationFragment);
        // Still two conversations, so nothing was created.
        assertEquals(2, server.getBank().getCustomer("ana.silva").getConversations().size());
    }

    @Test
    public void anEmptyReplyIsNotSent() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Outros", "Mensagens");
        waitFor(() -> content(main) instanceof ConversationsFragment && find(content(main).getView(), REQUEST) != null);
        clickRow((ConversationsFragment) content(main), REQUEST);
        waitFor(() -> content(main) instanceof ConversationFragment && find(content(main).getView(), "Gostaria de aumentar o limite do meu cartão Visa Gold.") != null);

        assertFalse(view(main, R.id.conversation_send_button).isEnabled());
        type(main, R.id.conversation_input_field, "Olá");
        assertTrue(view(main, R.id.conversation_send_button).isEnabled());
        // Clearing the text disables sending again, so the click below on the disabled button must
        // not add a message.
        type(main, R.id.conversation_input_field, "");
        assertFalse(view(main, R.id.conversation_send_button).isEnabled());
        view(main, R.id.conversation_send_button).performClick();
        idle();
        // The conversation still holds only its two original messages.
        assertEquals(2, conversation(main, 1).getMessages().size());
    }

    /**
     * Polls until the drawer is fully open, or, for false, no longer visible at all. It draws the
     * whole window into a bitmap on each try, and drawing calls DrawerLayout's computeScroll,
     * which moves its slide forward.
     */
    private static void settleDrawer(MainScreen main, boolean open) {
        DrawerLayout drawer = (DrawerLayout) view(main, R.id.main_drawer_layout);
        View window = main.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        waitFor(() -> {
            window.draw(new Canvas(frame));
            return open ? drawer.isDrawerOpen(GravityCompat.START) : !drawer.isDrawerVisible(GravityCompat.START);
        });
    }

    /**
     * Linear search of the customer's server-side conversations by id; returns null when none has
     * that id, for example after a deletion.
     */
    private Customer.Conversation conversation(MainScreen main, int id) {
        for (Customer.Conversation conversation : server.getBank().getCustomer("ana.silva").getConversations()) {
            if (conversation.getId() == id) {
                return conversation;
            }
        }
        return null;
    }

    /** The row of the list that shows this subject. */
    private static View row(ConversationsFragment list, String subject) {
        ListView rows = waitFor(() -> list.getView().findViewById(R.id.conversations_list));
        View text = waitFor(() -> find(rows, subject));
        View row = text;
        // Climbs from the matching text to the ListView's direct child, which is the whole row;
        // the loop ends only there, so the text must sit inside this list.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the row of the list that shows this subject. */
    private static void clickRow(ConversationsFragment list, String subject) {
        ListView rows = list.getView().findViewById(R.id.conversations_list);
        View row = row(list, subject);
        // The position and id let performItemClick fire the list's item listener as a real tap
        // would, rather than a click on an inner view.
        int position = rows.getPositionForView(row);
        rows.performItemClick(row, position, rows.getItemIdAtPosition(position));
        idle();
    }

    /** Picks the item at this position in the option picker that is showing. */
    private static void pick(int position) {
        // Takes the latest dialog as the picker and waits until it has laid out a row at this
        // position; the position also serves as the item id.
        AlertDialog picker = (AlertDialog) waitFor(ShadowDialog::getLatestDialog);
        ListView options = picker.getListView();
        waitFor(() -> options.getChildCount() > position);
        options.performItemClick(options.getChildAt(position), position, position);
        idle();
    }

    /**
     * Depth-first search for the first TextView whose text contains the given part, rather than
     * matching it whole; returns null when none does.
     */
    private static TextView findContaining(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findContaining(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
