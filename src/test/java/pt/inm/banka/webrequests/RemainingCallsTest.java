/*
 * Exercises request methods directly against the bank server, each in the session a screen holds.
 * A test logs in, or opens the login screen, then stores that screen in the screen field so that
 * request() can build numbered requests for it. Calls go through call, which gives back the
 * response entity, or send, which drops it. Many results are then checked twice: in the response,
 * and in the server's Customer or Account objects. Downloads such as PDFs and images are fetched
 * straight from the URLs the request classes build.
 */
package pt.inm.banka.webrequests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.cache.plus.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import bankserver.Account;
import bankserver.Customer;
import bankserver.Notice;

import pt.inm.bancomais.AppTest;
import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.screens.MainScreen;
import pt.inm.banka.webrequests.entities.requests.account.OfflineAccountsRequestData;
import pt.inm.banka.webrequests.entities.requests.account.OfflineBankAccountRequestData;
import pt.inm.banka.webrequests.entities.requests.account.UpdateVisibilityRequestData;
import pt.inm.banka.webrequests.entities.requests.agencie.AgencyRequestData;
import pt.inm.banka.webrequests.entities.requests.authentication.LoginRequestData;
import pt.inm.banka.webrequests.entities.requests.authentication.ValidatePasswordRequestData;
import pt.inm.banka.webrequests.entities.requests.card.CardFriendlyNameRequestData;
import pt.inm.banka.webrequests.entities.requests.card.CardImageRequestData;
import pt.inm.banka.webrequests.entities.requests.card.CardMovementInfoRequestData;
import pt.inm.banka.webrequests.entities.requests.card.CardMovementV2RequestData;
import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeRequestData;
import pt.inm.banka.webrequests.entities.requests.channel.DisableChannelRequestData;
import pt.inm.banka.webrequests.entities.requests.channel.PutChannelRequestData;
import pt.inm.banka.webrequests.entities.requests.checks.CheckRequestData;
import pt.inm.banka.webrequests.entities.requests.conversation.ConversationRemoveListRequestData;
import pt.inm.banka.webrequests.entities.requests.customer.CustomerMeetingQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.customers.ScheduleContactRequestData;
import pt.inm.banka.webrequests.entities.requests.migration.MigrationRequestData;
import pt.inm.banka.webrequests.entities.requests.operation.SendEmailRequestData;
import pt.inm.banka.webrequests.entities.requests.operation.SendSmsRequestData;
import pt.inm.banka.webrequests.entities.requests.transfers.CreateTransferRequestData;
import pt.inm.banka.webrequests.entities.requests.transfers.GetBeneficiaryDestinationInfoQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.transfers.HistoricTransfersQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.OfflineBankAccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.OfflineListResponseData;
import pt.inm.banka.webrequests.entities.responses.account.UpdateVisibilityResponseData;
import pt.inm.banka.webrequests.entities.responses.agencie.AgenciesListResponseData;
import pt.inm.banka.webrequests.entities.responses.authentication.LoginResponseData;
import pt.inm.banka.webrequests.entities.responses.beneficiary.BeneficiaryResponseData;
import pt.inm.banka.webrequests.entities.responses.card.CardMovementInfoResponseData;
import pt.inm.banka.webrequests.entities.responses.card.CardResponseData;
import pt.inm.banka.webrequests.entities.responses.card.ListCardMovementV2ResponseData;
import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;
import pt.inm.banka.webrequests.entities.responses.channel.ChannelToggleDateResponseData;
import pt.inm.banka.webrequests.entities.responses.checks.ListCheckTypesResponseData;
import pt.inm.banka.webrequests.entities.responses.checks.RequestChecksIssueResponseData;
import pt.inm.banka.webrequests.entities.responses.conversation.ConversationResponseData;
import pt.inm.banka.webrequests.entities.responses.customers.ScheduleContactResponseData;
import pt.inm.banka.webrequests.entities.responses.generic.LineAggregatorResponseData;
import pt.inm.banka.webrequests.entities.responses.generic.LineGroupsResponseData;
import pt.inm.banka.webrequests.entities.responses.generic.LineResponseData;
import pt.inm.banka.webrequests.entities.responses.operators.ListoperatorsResponseData;
import pt.inm.banka.webrequests.entities.responses.transfers.CategoriesMotivesResponseData;
import pt.inm.banka.webrequests.entities.responses.transfers.CategoriesResponseData;
import pt.inm.banka.webrequests.entities.responses.transfers.CreateTransferResponseData;
import pt.inm.banka.webrequests.entities.responses.transfers.GetBeneficiariesDestinationResponseData;
import pt.inm.banka.webrequests.entities.responses.transfers.NarrativesResponseData;
import pt.inm.banka.webrequests.entities.responses.transfers.TransferInfoResponseData;
import pt.inm.banka.webrequests.entities.responses.transfers.TransfersResponseData;
import pt.inm.banka.webrequests.requests.AccountWebRequests;
import pt.inm.banka.webrequests.requests.BeneficiaryWebRequests;
import pt.inm.banka.webrequests.requests.CardWebRequests;
import pt.inm.banka.webrequests.requests.ChallengesWebRequests;
import pt.inm.banka.webrequests.requests.ChannelsWebRequests;
import pt.inm.banka.webrequests.requests.ChecksWebRequests;
import pt.inm.banka.webrequests.requests.ConversationsWebRequests;
import pt.inm.banka.webrequests.requests.CustomerOperationWebRequests;
import pt.inm.banka.webrequests.requests.TransfersWebRequests;

import unnamed.BaseScreen;
import unnamed.RequestErrorListener;
import unnamed.WebRequest;
import unnamed.WebRequests2;

/**
 * The calls of request classes that screens use but no screen makes, made as the screens make
 * theirs: through WebRequestsContainer, from the MainScreen of a session.
 */
public class RemainingCallsTest extends AppTest {

    /**
     * JUnit builds a new instance for each test, so numbering starts afresh and the first
     * request() gives 1.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /** The screen whose requests these are (the MainScreen of a session). */
    private BaseScreen screen;

    private BancoMaisWebRequest request() {
        // screen must be set before the first call, or getScreenId fails on null.
        return new BancoMaisWebRequest(screen.getScreenId(), requests.incrementAndGet(), false);
    }

    /** Makes a call whose answer carries no data. */
    private static void send(Call<Void> call) {
        // Runs the call and ignores the entity it gives back.
        call(call);
    }

    /** What a download of the URL gets, as text (a PDF's lines are plain text in it). */
    private static String fetch(String url, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getResponseCode performs the request, and the status and content type are asserted
        // before the body is read.
        assertEquals(200, connection.getResponseCode());
        assertEquals(contentType, connection.getContentType());
        try (InputStream in = connection.getInputStream()) {
            // ISO-8859-1 maps every byte to one character, so binary content decodes without error
            // and ASCII text inside it stays searchable.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** The value of the details line with this label. */
    private static String line(LineGroupsResponseData details, String label) {
        // Groups and their lines are searched in order and the first line with the label wins.
        // Null means no such line, which makes the caller's assertEquals fail showing null.
        for (LineAggregatorResponseData group : details.getLineAggregators()) {
            for (LineResponseData line : group.getLines()) {
                if (label.equals(line.getLineLabel())) {
                    return line.getLineValue();
                }
            }
        }
        return null;
    }

    private static Notice lastNotice(Customer customer) {
        List<Notice> notices = customer.getNotices();
        // Takes the last notice as the newest, and throws IndexOutOfBoundsException when the
        // customer has none.
        return notices.get(notices.size() - 1);
    }

    @Test
    public void anAccountIsReadHiddenAndMadeAvailableOffline() throws IOException {
        MainScreen main = logIn("ana.silva", "123456");
        screen = main;
        AccountWebRequests accounts = WebRequestsContainer.getInstance().getAccountWebRequests();
        Customer ana = server.getBank().getCustomer("ana.silva");

        // Id "1" is the account whose number the transfer tests use as their source.
        AccountResponseData account = call(handler -> accounts.getAccountById(main, "1", request(), handler));
        assertEquals("00012345601", account.getAccountNumber());

        // Hides account 3. The response maps account ids as strings to visibility, covering both
        // the hidden account and those left visible, and the server's account agrees.
        UpdateVisibilityResponseData visibility = call(handler -> accounts.updateVisibility(main, request(), handler, new UpdateVisibilityRequestData("3", false)));
        assertEquals(Boolean.FALSE, visibility.getAccountVisibility().get("3"));
        assertEquals(Boolean.TRUE, visibility.getAccountVisibility().get("1"));
        assertFalse(ana.getAccount(3).isVisible());

        // At first the offline service is off and all three accounts are listed.
        OfflineListResponseData offline = call(handler -> accounts.getTwentyFourSevenOfflineList(main, request(), handler));
        assertFalse(offline.isOfflineServiceEnabled());
        assertEquals(3, offline.getBankAccounts().size());
        OfflineAccountsRequestData status = new OfflineAccountsRequestData();
        OfflineBankAccountRequestData limit = new OfflineBankAccountRequestData();
        limit.setAvailableOffline(true);
        limit.setOfflinePlafond(new BigDecimal("5000"));
        // Only account 1 is given an offline allowance, here 5000, while the service itself is
        // switched on.
        status.setBankAccounts(Collections.singletonMap(1L, limit));
        status.setOfflineServiceEnabled(true);
        offline = call(handler -> accounts.updateTwentyFourSevenStatus(main, request(), status, handler));
        assertTrue(offline.isOfflineServiceEnabled());
        offline = call(handler -> accounts.getTwentyFourSevenOfflineList(main, request(), handler));
        assertTrue(offline.isOfflineServiceEnabled());
        OfflineBankAccountResponseData first = offline.getBankAccounts().get(0);
        assertEquals(Long.valueOf(1), first.getId());
        assertTrue(first.isAvailableOffline());
        // compareTo ignores scale, so 5000 matches 5000.00, whereas equals would not.
        assertEquals(0, new BigDecimal("5000").compareTo(first.getOfflinePlafond()));

        // The extract URL is built for account 1 and fetched directly. The present and absent
        // descriptions check which movements the PDF covers.
        String extract = fetch(accounts.getAccountExtract("1", "2", null), "application/pdf");
        assertTrue(extract.contains("00012345601"));
        assertTrue(extract.contains("Compra POS Shoprite Julius Nyerere"));
        assertFalse(extract.contains("Recarga Vodacom"));
        // The receipt URL names one movement, and its PDF must show that movement's description.
        String receipt = fetch(accounts.getMovementsReceipt("1", "M1-0005", "0", "0"), "application/pdf");
        assertTrue(receipt.contains("Pagamento EDM Credelec"));
    }

    @Test
    public void cardsAreListedPicturedRenamedAndAPrepaidOneToppedUp() throws IOException {
        MainScreen main = logIn("joao.costa", "654321");
        screen = main;
        CardWebRequests cards = WebRequestsContainer.getInstance().getCardWebRequests();
        // Account 7 is the source of the top-up below.
        Account usd = server.getBank().getCustomer("joao.costa").getAccount(7);

        CardResponseData[] list = call(handler -> cards.getListCards(main, request(), handler));
        assertEquals(2, list.length);
        assertEquals("Visa Business", list[0].getName());

        // With a page size of 2, the first page holds two movements and reports more to come.
        ListCardMovementV2ResponseData page = call(handler -> cards.getMovementsCardV2(main, "13", new CardMovementV2RequestData("2"), request(), handler));
        assertEquals(2, page.getCardMovements().size());
        assertTrue(page.getHasMore());
        // page is reassigned below, and a lambda may only capture effectively final locals, so the
        // first page is kept in its own variable.
        ListCardMovementV2ResponseData first = page;
        page = call(handler -> cards.getMovementsCardV2(main, "13",
                new CardMovementV2RequestData(first.getDatePosition(), first.getOrderNumberPosition(), "2"), request(), handler));
        assertEquals("Galp Machava", page.getCardMovements().get(0).getDescription());
        assertFalse(page.getHasMore());
        CardMovementInfoRequestData which = new CardMovementInfoRequestData();
        // The movement's order number selects it, and its details give the terminal location.
        which.setOrderNumberPosition(page.getCardMovements().get(0).getOrderNumber());
        CardMovementInfoResponseData movement = call(handler -> cards.getCardMovementInfo(main, "13", which, request(), handler));
        assertEquals("Matola - EN4", movement.getTerminalLocation());

        // The image URL carries the wanted width and height, and ImageIO loads it straight from
        // the server. The decoded size proves the dimensions were applied.
        BufferedImage image = ImageIO.read(new URL(cards.getCardImageUrl(main, 13, new CardImageRequestData("160", "101"))));
        assertEquals(160, image.getWidth());
        assertEquals(101, image.getHeight());
        LineGroupsResponseData details = call(handler -> cards.getCardGenericDetails(main, request(), handler, "13"));
        // The details carry the card number masked, as read under its label.
        assertEquals("4532 **** **** 1188", line(details, "Número"));

        CardFriendlyNameRequestData name = new CardFriendlyNameRequestData();
        name.setCardNumber(13L);
        name.setFriendlyName("Cartão da loja");
        send(handler -> cards.setCardName(main, request(), name, handler));
        // The cast gives the lambda a target type. call's result is indexed here, so Java cannot
        // infer the type from an assignment.
        assertEquals("Cartão da loja", call((Call<CardResponseData[]>) handler -> cards.getListCards(main, request(), handler))[0].getName());

        CreateTransferRequestData topUp = new CreateTransferRequestData();
        topUp.setOriginAccount(7L);
        topUp.setAmount("50");
        // Tops up card 15 with 50 from account 7. Afterwards the response's origin balance and the
        // server account both read 15750, and the second card listed shows 200.
        CreateTransferResponseData done = call(handler -> cards.topupCard(main, request(), 15, topUp, handler, null));
        assertEquals(0, new BigDecimal("15750").compareTo(done.getOriginAccountBalance()));
        assertEquals(0, new BigDecimal("15750").compareTo(usd.getBalance()));
        assertEquals(0, new BigDecimal("200").compareTo(call((Call<CardResponseData[]>) handler -> cards.getListCards(main, request(), handler))[1].getBalance()));
    }

    @Test
    public void transfersAreListedWithCategoriesDetailsDestinationsAndNarratives() {
        MainScreen main = logIn("ana.silva", "123456");
        screen = main;
        TransfersWebRequests transfers = WebRequestsContainer.getInstance().getTransfersWebRequests();

        HistoricTransfersQueryStringArgs firstPage = new HistoricTransfersQueryStringArgs();
        // With a page size of 1, two pages split the two transfers. Their beneficiary names are
        // then compared as a set, because the order is not asserted.
        firstPage.setPageSize("1");
        firstPage.setPageNumber("1");
        TransfersResponseData page = call(handler -> transfers.getTransfers(main, firstPage, request(), handler));
        assertEquals(1, page.getTransfers().size());
        assertTrue(page.isHasMore());
        TransferInfoResponseData transfer = page.getTransfers().get(0);
        assertEquals(Long.valueOf(1), transfer.getOriginAccount());
        HistoricTransfersQueryStringArgs secondPage = new HistoricTransfersQueryStringArgs();
        secondPage.setPageSize("1");
        secondPage.setPageNumber("2");
        page = call(handler -> transfers.getTransfers(main, secondPage, request(), handler));
        assertFalse(page.isHasMore());
        List<String> names = Arrays.asList(transfer.getBeneficiaryName(), page.getTransfers().get(0).getBeneficiaryName());
        assertTrue(names.containsAll(Arrays.asList("Paulo Silva", "Marta Langa")));

        CategoriesResponseData[] categories = call(handler -> transfers.getCategoriesList(main, request(), handler));
        assertEquals(3, categories.length);
        // "1" selects the transfer type whose categories and motives are listed.
        CategoriesMotivesResponseData[] sameBank = call(handler -> transfers.getCategoriesMotivesList(main, "1", request(), handler));
        assertEquals(2, sameBank.length);
        assertEquals("FAM", sameBank[0].getCategory().getCode());
        assertEquals("Mesada", sameBank[0].getMotives().get(0).getDescription());

        // Transfer "101" is the operation whose details name its beneficiary. The notifications
        // below also use it.
        LineGroupsResponseData details = call(handler -> transfers.getTransferGenericDetails(main, request(), handler, "101"));
        assertEquals("Paulo Silva", line(details, "Beneficiário"));

        GetBeneficiaryDestinationInfoQueryStringArgs destination = new GetBeneficiaryDestinationInfoQueryStringArgs();
        destination.setTransferType("1");
        destination.setGenericDestination("00022345604");
        // Looking up a destination by transfer type and account number gives its first holder's
        // name.
        GetBeneficiariesDestinationResponseData holder = call(handler -> transfers.getBeneficiariesDestination(main, request(), destination, handler));
        assertEquals("João Pedro Costa", holder.getFirstHolderName());

        NarrativesResponseData[] narratives = call(handler -> transfers.getTransfersNarratives(main, request(), handler));
        assertEquals("Renda de casa", narratives[0].getDescription());
    }

    @Test
    public void operationsAreNotifiedMeetingsAskedChannelsTurnedOffThroughChallengesAndChecksIssued() {
        MainScreen main = logIn("ana.silva", "123456");
        screen = main;
        WebRequestsContainer container = WebRequestsContainer.getInstance();
        Customer ana = server.getBank().getCustomer("ana.silva");

        CustomerOperationWebRequests operations = container.getCustomerOperationWebRequests();
        // The email notice for operation 101 goes to the customer's stored address and mentions
        // the transfer's beneficiary. The SMS notice goes to the stored MSISDN.
        send(handler -> operations.sendEmailNotification(main, request(), handler, new SendEmailRequestData(null), "101"));
        assertEquals("ana.silva@correio.example", lastNotice(ana).getDestination());
        assertTrue(lastNotice(ana).getText().contains("Paulo Silva"));
        send(handler -> operations.sendSmsNotification(main, request(), handler, new SendSmsRequestData(null), "101"));
        assertEquals(ana.getMsisdn(), lastNotice(ana).getDestination());

        // The contact request echoes back the notes it was sent.
        ScheduleContactResponseData contact = call(handler -> container.getCustomersWebRequests().scheduleContact(main, request(),
                new ScheduleContactRequestData("2026-07-01T10:00:00", "Crédito habitação", null), handler));
        assertEquals("Crédito habitação", contact.getRequesterNotes());
        send(handler -> container.getCustomerWebRequests().scheduleMeeting(main, request(),
                new CustomerMeetingQueryStringArgs("2026-07-02T15:30:00", "Abrir conta poupança"), handler));
        // The meeting becomes the customer's second interaction, at index 1, with its type and
        // notes stored.
        assertEquals("MEETING", ana.getInteractions().get(1).getType());
        assertEquals("Abrir conta poupança", ana.getInteractions().get(1).getNotes());

        // A channel turned off asks for a challenge, answered through the challenge service.
        ChannelsWebRequests channels = container.getChannelsWebRequests();
        ChallengesWebRequests challenges = container.getChallengesWebRequests();
        // This first disable call disables nothing yet: the channel set stays empty until the
        // challenge is answered.
        send(handler -> channels.disableChannel(main, request(), channel(4), handler, null, null));
        assertTrue(ana.getDisabledChannels().isEmpty());
        ChallengeRequestData answer = new ChallengeRequestData();
        // The disable call left its challenge on the screen, and main.getChallenge() gives its id.
        // The customer's current SMS code is the answer.
        answer.setChallengeId(String.valueOf(main.getChallenge().getId()));
        answer.setChallengeResponse(ana.getSmsCode());
        call((Call<AfterChallengeResponseData>) handler -> challenges.challenge(main, request(), answer, handler, AfterChallengeResponseData.class, null));
        // Once the challenge is answered, channel 4 is disabled.
        assertEquals(Collections.singleton(4L), ana.getDisabledChannels());
        // Another one: the code is sent again, and the operation repeated with it.
        send(handler -> channels.disableChannel(main, request(), channel(3), handler, null, null));
        // The second disable raised a new challenge, whose id is read here.
        String challengeId = String.valueOf(main.getChallenge().getId());
        ChallengeRequestData resend = new ChallengeRequestData();
        resend.setChallengeId(challengeId);
        send(handler -> challenges.resendChallenge(main, request(), resend, handler));
        // After the code is resent, the disable is repeated with the code and challenge id as
        // query arguments, which completes it without a separate challenge call.
        send(handler -> channels.disableChannel(main, request(), channel(3), handler, null, new ChallengeQueryStringArgs(ana.getSmsCode(), challengeId)));
        // A set comparison, so the order of the disabled channels does not matter.
        assertEquals(new HashSet<>(Arrays.asList(3L, 4L)), ana.getDisabledChannels());
        PutChannelRequestData toggle = new PutChannelRequestData();
        toggle.setChannelId(4);
        toggle.setEnabled(true);
        // Enabling channel 4 again returns the toggle date and leaves only channel 3 disabled.
        ChannelToggleDateResponseData toggled = call(handler -> channels.putChannel(main, request(), toggle, handler));
        assertNotNull(toggled.getChannelToggleDate());
        assertEquals(Collections.singleton(3L), ana.getDisabledChannels());

        ChecksWebRequests checks = container.getChecksWebRequests();
        ListCheckTypesResponseData available = call(handler -> checks.getAvailableChecks(main, request(), handler, null));
        assertEquals(3, available.getTypes().size());
        CheckRequestData checkbook = new CheckRequestData();
        checkbook.setChequeType("CHQ25");
        checkbook.setQuantity("2");
        checkbook.setBranch("1");
        checkbook.setIssueAccountId("1");
        // Orders two checkbooks of this type for account 1 at branch 1. The debits total 812.00,
        // and 85250.75 less 812.00 is the 84438.75 left on the account.
        RequestChecksIssueResponseData issued = call(handler -> checks.requestChecks(main, request(), checkbook, handler, null));
        assertEquals(0, new BigDecimal("812.00").compareTo(issued.getTotalDebits()));
        assertEquals(0, new BigDecimal("84438.75").compareTo(ana.getAccount(1).getBalance()));
    }

    @Test
    public void conversationsAndBeneficiariesAreClearedOperatorsAndAgenciesListedAndThePictureFetched() throws IOException {
        MainScreen main = logIn("ana.silva", "123456");
        screen = main;
        WebRequestsContainer container = WebRequestsContainer.getInstance();

        ConversationsWebRequests conversations = container.getConversationsWebRequests();
        // An empty removal list clears every conversation, while the last test shows a list with
        // one id deleting only that one.
        send(handler -> conversations.deleteListConversation(main, new ConversationRemoveListRequestData(), request(), handler));
        assertEquals(0, call((Call<ConversationResponseData[]>) handler -> conversations.getListConversations(main, null, request(), handler)).length);
        BeneficiaryWebRequests beneficiaries = container.getBeneficiaryWebRequests();
        // Deleting all beneficiaries leaves the list empty.
        send(handler -> beneficiaries.deleteAllBeneficiaries(main, request(), handler));
        assertEquals(0, call((Call<BeneficiaryResponseData[]>) handler -> beneficiaries.getBeneficiaryList(main, request(), null, handler)).length);

        ListoperatorsResponseData operators = call(handler -> container.getOperatorsWebRequests().getOperators(main, request(), handler));
        assertEquals(3, operators.getOperators().size());
        assertEquals("Vodacom", operators.getOperators().get(0).getName());
        // The first operator is listed with its two number prefixes, in order.
        assertEquals(Arrays.asList("84", "85"), operators.getOperators().get(0).getPrefixes());
        AgenciesListResponseData nearMatola = call(handler -> container.getInquiryWebRequests().getAgencies(main,
                new AgencyRequestData("-25.9620", "32.4590", "1", "1"), request(), handler));
        assertEquals("Agência Matola", nearMatola.getAgencies().get(0).getName());
        assertTrue(nearMatola.isMoreAgencies());

        // The picture the profile uploads is the one the image service serves.
        File photo = new File(main.getCacheDir(), "photo.png");
        // Writes a blank 64 by 48 PNG into the app's cache directory to upload.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        AtomicReference<String> uploaded = new AtomicReference<>();
        // The success callback stores the value given, and a failure raises AssertionError inside
        // the callback.
        container.getMobileImageWebRequests().uploadPicture(main, photo.getPath(), uploaded::set, error -> {
            throw new AssertionError(error);
        });
        // Polls until the upload's success callback has stored its value.
        waitFor(uploaded::get);
        AtomicReference<Bitmap> picture = new AtomicReference<>();
        container.getImageWebRequests().getPicture(main, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // A Volley ImageLoader may call onResponse immediately with a null bitmap before
                // the image arrives, so only a non-null bitmap is stored.
                if (response.getBitmap() != null) {
                    picture.set(response.getBitmap().getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                throw new AssertionError(error);
            }
        });
        // The downloaded picture has the uploaded size, 64 by 48, which ties the image service's
        // answer to the upload.
        Bitmap bitmap = waitFor(picture::get);
        assertEquals(64, bitmap.getWidth());
        assertEquals(48, bitmap.getHeight());
    }

    @Test
    public void aCustomerOfTheFormerServiceMigratesAndHisNewPasswordIsValidated() {
        // No session exists yet, so the login screen is the screen the requests belong to.
        screen = startLoginScreen();
        WebRequestsContainer container = WebRequestsContainer.getInstance();
        Customer carlos = server.getBank().getCustomer("carlos.mondlane");

        LoginRequestData former = new LoginRequestData();
        former.setUsername("cmondlane");
        former.setPassword("2468");
        former.setRememberMe("false");
        LoginResponseData login = call(handler -> container.getMigrationWebRequest().login(screen, request(), former, handler));
        // The token from the migration login goes into the container, so the calls after it run in
        // that session.
        container.setAuthenticationToken(login.getSession().getToken());
        MigrationRequestData password = new MigrationRequestData();
        password.setNewPassword("135790");
        send(handler -> container.getMigrationWebRequest().setPassword(screen, request(), password, handler));
        // The server now holds the new password for the migrated customer.
        assertEquals("135790", carlos.getPassword());

        ValidatePasswordRequestData check = new ValidatePasswordRequestData();
        check.setPassword("135790");
        // Validating the new password in the same session confirms that the server accepts it.
        send(handler -> container.getAuthenticationWebRequests().validatePassword(screen, request(), check, handler, null));
    }

    @Test
    public void aWrongChallengeAnswerIsRefusedWithTheServersMessageAndTheChannelStaysOn() {
        MainScreen main = logIn("ana.silva", "123456");
        screen = main;
        WebRequestsContainer container = WebRequestsContainer.getInstance();
        Customer ana = server.getBank().getCustomer("ana.silva");

        send(handler -> container.getChannelsWebRequests().disableChannel(main, request(), channel(4), handler, null, null));
        ChallengeRequestData answer = new ChallengeRequestData();
        answer.setChallengeId(String.valueOf(main.getChallenge().getId()));
        answer.setChallengeResponse("0");
        // The handler defines only onSuccess, which fails the test. The refusal is expected as the
        // dialog found below.
        container.getChallengesWebRequests().challenge(main, request(), answer, new WebRequests2.EntityHandler<AfterChallengeResponseData>() {
            @Override
            public void onSuccess(AfterChallengeResponseData entity) {
                throw new AssertionError("a wrong answer passed");
            }
        }, AfterChallengeResponseData.class, null);
        // Polls Robolectric for the latest dialog, which must show the server's wrong-code
        // message.
        Dialog dialog = waitFor(ShadowDialog::getLatestDialog);
        assertEquals("Código de confirmação errado.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The wrong answer leaves every channel enabled.
        assertTrue(ana.getDisabledChannels().isEmpty());
    }

    @Test
    public void aWrongPasswordIsRefusedToTheErrorHandlerTheValidationIsGiven() {
        MainScreen main = logIn("ana.silva", "123456");
        screen = main;
        ValidatePasswordRequestData check = new ValidatePasswordRequestData();
        // The password checked is not the one this session logged in with.
        check.setPassword("654321");
        AtomicReference<WebRequests2.RequestError> refusal = new AtomicReference<>();
        // An explicit error listener is passed, and the refusal must reach it instead of being
        // shown.
        WebRequestsContainer.getInstance().getAuthenticationWebRequests().validatePassword(main, request(), check, new WebRequests2.EntityHandler<Void>() {
            @Override
            public void onSuccess(Void entity) {
                throw new AssertionError("a wrong password passed");
            }
        }, new RequestErrorListener() {
            @Override
            public void onError(Context context, WebRequests2.RequestError error, WebRequest request) {
                refusal.set(error);
            }
        });
        // The refusal has error type 400, and its body decoded as UTF-8 carries the server's
        // message.
        assertEquals(400, waitFor(refusal::get).getErrorType());
        assertTrue(new String(refusal.get().getData(), StandardCharsets.UTF_8).contains("Palavra-passe inválida."));
    }

    @Test
    public void onlyTheConversationsNamedAreDeleted() {
        MainScreen main = logIn("ana.silva", "123456");
        screen = main;
        ConversationsWebRequests conversations = WebRequestsContainer.getInstance().getConversationsWebRequests();

        ConversationRemoveListRequestData first = new ConversationRemoveListRequestData();
        // Names only conversation 1 for deletion.
        first.setId(Collections.singletonList("1"));
        send(handler -> conversations.deleteListConversation(main, first, request(), handler));
        ConversationResponseData[] left = call(handler -> conversations.getListConversations(main, null, request(), handler));
        assertEquals(1, left.length);
        // Only conversation 2 is left.
        assertEquals(2, left[0].getId());
    }

    private static DisableChannelRequestData channel(long id) {
        // Builds a disable request holding nothing but the channel id.
        DisableChannelRequestData channel = new DisableChannelRequestData();
        channel.setChannelId(id);
        return channel;
    }
}
