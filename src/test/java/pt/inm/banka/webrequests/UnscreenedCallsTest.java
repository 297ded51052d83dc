/*
 * Drives web-request calls against the test bank server through WebRequestsContainer, from a
 * logged-in MainScreen or, for calls made before login, a LoginScreen, and then checks both the
 * parsed responses and the server-side state (balances, notices, files, creation processes). Most
 * checks go through call, which hands a handler to a lambda and yields the entity that handler
 * receives. Operations the bank confirms go through confirmed: a first send without a challenge,
 * then a second carrying the SMS code the server stored for the customer. Multipart uploads and
 * image loads bypass the handler path and use their own Volley listeners, each waited on until it
 * fires. Every request gets a fresh sequential id from a per-instance counter.
 */
package pt.inm.banka.webrequests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.cache.plus.ImageLoader;
import com.google.gson.Gson;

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
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import bankserver.Account;
import bankserver.Customer;
import bankserver.Notice;
import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.createCustomer.CreationRequestData;
import pt.inm.banka.webrequests.entities.requests.createCustomer.CreationSubmitRequestData;
import pt.inm.banka.webrequests.entities.requests.createCustomer.ValidateOtpRequestData;
import pt.inm.banka.webrequests.entities.requests.exchange.TableQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.favourites.FavouritesListRequestData;
import pt.inm.banka.webrequests.entities.requests.operation.SendEmailRequestData;
import pt.inm.banka.webrequests.entities.requests.operation.SendSmsRequestData;
import pt.inm.banka.webrequests.entities.requests.operation.kamba.KambaTopUpRequestData;
import pt.inm.banka.webrequests.entities.requests.payments.PaymentRequestData;
import pt.inm.banka.webrequests.entities.requests.terms.ChargeDepositRequestData;
import pt.inm.banka.webrequests.entities.requests.terms.CreateDepositRequestData;
import pt.inm.banka.webrequests.entities.requests.terms.InterestRateQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.terms.ManageDepositsQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.terms.MobilizeDepositRequestData;
import pt.inm.banka.webrequests.entities.requests.terms.TermsReceiptQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.challenge.ChallengeResponseData;
import pt.inm.banka.webrequests.entities.responses.createCustumer.CreationSubmitResponseData;
import pt.inm.banka.webrequests.entities.responses.createCustumer.CustomerCreationProcessResponseData;
import pt.inm.banka.webrequests.entities.responses.createCustumer.CustomerCreationProcessResponseParentData;
import pt.inm.banka.webrequests.entities.responses.favorites.CustomerFavouriteResponseData;
import pt.inm.banka.webrequests.entities.responses.favorites.DeleteFavouriteQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.favorites.FavouriteResponseData;
import pt.inm.banka.webrequests.entities.responses.foreigncurrency.ExchangeTableEntryResponseData;
import pt.inm.banka.webrequests.entities.responses.foreigncurrency.ExchangeTableResponseData;
import pt.inm.banka.webrequests.entities.responses.operations.kamba.KambaRequestReasonItem;
import pt.inm.banka.webrequests.entities.responses.operations.kamba.KambaRequestReasonList;
import pt.inm.banka.webrequests.entities.responses.operations.kamba.KambaTopUpRequestResponse;
import pt.inm.banka.webrequests.entities.responses.operations.kamba.KambaUploadFileGlobalResponse;
import pt.inm.banka.webrequests.entities.responses.operations.kamba.KambaUploadFileResponse;
import pt.inm.banka.webrequests.entities.responses.operations.kamba.requests.KambaRequestResponseData;
import pt.inm.banka.webrequests.entities.responses.operations.kamba.requests.ListKambaRequestResponseData;
import pt.inm.banka.webrequests.entities.responses.operations.kamba.requests.RequestKambaRequestResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.refill.ListEmiRefillResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.refill.PayEmiRefillResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.service.PayEmiServiceResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.special.PayEmiSpecialResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.special.amountproduct.ListEmiPaymentAmountResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.special.products.EmiPaymentProductResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.voucher.EmiVoucherResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.voucher.PayEmiVoucherResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.minfin.DliResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.minfin.PayMinFinDliResponseData;
import pt.inm.banka.webrequests.entities.responses.terms.AccountWithProductsResponseData;
import pt.inm.banka.webrequests.entities.responses.terms.CreateDepositResponseData;
import pt.inm.banka.webrequests.entities.responses.terms.DepositProductResponseData;
import pt.inm.banka.webrequests.entities.responses.terms.ListInterestRateResponseData;
import pt.inm.banka.webrequests.entities.responses.terms.ListProductResponseData;
import pt.inm.banka.webrequests.entities.responses.terms.ManageDepositsResponseData;
import pt.inm.banka.webrequests.entities.responses.terms.MobilizeDepositResponseData;
import pt.inm.banka.webrequests.entities.responses.terms.ReforceDepositResponseData;
import pt.inm.banka.webrequests.requests.AOPaymentsWebRequests;
import pt.inm.banka.webrequests.requests.FavoriteWebRequests;
import pt.inm.banka.webrequests.requests.KambaWebRequests;
import pt.inm.banka.webrequests.requests.TermsWebRequests;
import pt.inm.banka.webrequests.requests.nonAuth.CreateCustomerWebRequests;
import pt.inm.bancomais.AppTest;
import pt.inm.bancomais.entities.http.BancoMaisWebRequest;
import pt.inm.bancomais.entities.http.favorites.FavoriteEntity;
import pt.inm.bancomais.screens.LoginScreen;
import pt.inm.bancomais.screens.MainScreen;
import unnamed.BaseScreen;
import unnamed.RequestQueues;
import unnamed.WebRequests2;

/**
 * The calls of the web-request layer that no screen makes, made as the screens make theirs:
 * through WebRequestsContainer, from the MainScreen of a session (or a LoginScreen without one),
 * an operation that asks for a challenge sent again with the code the customer got.
 */
public class UnscreenedCallsTest extends AppTest {

    /**
     * Source of request ids; JUnit makes a new test instance per test method, so ids restart at 1
     * in each test.
     */
    private final AtomicInteger requests = new AtomicInteger();

    /**
     * One confirmable operation; it is sent first with a null challenge and then again with the
     * code, so it must build its request body afresh or reuse one that is valid for both sends.
     */
    private interface Confirmed<T> {
        void send(ChallengeQueryStringArgs challenge, WebRequests2.EntityHandler<T> handler);
    }

    /**
     * A multipart upload wired to plain Volley listeners rather than an EntityHandler.
     */
    private interface Upload {
        void send(Response.Listener<String> answer, Response.ErrorListener error);
    }

    /**
     * Each call builds a new request tagged with the screen's id and the next counter value, e.g.
     * 1, 2, 3 within one test.
     */
    private BancoMaisWebRequest request(BaseScreen screen) {
        return new BancoMaisWebRequest(screen.getScreenId(), requests.incrementAndGet(), false);
    }

    /** A call whose handler gets nothing (Void). */
    private static void run(Call<Void> call) {
        // Fixes the type parameter to Void so lambdas for calls whose handler gets no entity need
        // no explicit type.
        call(call);
    }

    /**
     * An operation the bank confirms: the first call is answered with a challenge, which the
     * MainScreen keeps from the envelope; the call is made again with the code texted to the user.
     */
    private <T> T confirmed(MainScreen main, String username, Confirmed<T> operation) {
        // The entity of this first send is discarded; only the challenge the screen keeps from the
        // response is used.
        UnscreenedCallsTest.<T>call(handler -> operation.send(null, handler));
        ChallengeResponseData challenge = main.getChallenge();
        // Fails here if the bank made the operation without asking for confirmation.
        assertNotNull("no challenge asked", challenge);
        assertEquals("SMS", challenge.getType());
        // The code is read from the server's customer record, just as the user would read it from
        // the text message.
        String code = server.getBank().getCustomer(username).getSmsCode();
        // The challenge id is sent as a string beside the code; the value returned here is the
        // entity of the confirmed operation.
        T result = call(handler -> operation.send(new ChallengeQueryStringArgs(code, String.valueOf(challenge.getId())), handler));
        // A successful confirmed call must leave no pending challenge on the screen, so the next
        // confirmed call starts clean.
        assertNull(main.getChallenge());
        return result;
    }

    /** The text a multipart upload is answered with. */
    private static String upload(Upload upload) {
        // Two holders so the wait can end on either outcome; whichever listener fires first
        // decides the result.
        AtomicReference<String> answer = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        upload.send(answer::set, error::set);
        // Blocks until one listener has set its holder.
        waitFor(() -> answer.get() != null || error.get() != null);
        if (error.get() != null) {
            // Prefers the server's response body, decoded as UTF-8, over the error's own string,
            // since it usually says why the upload was refused; with no network response (a
            // timeout, for example) the error itself is shown.
            throw new AssertionError("upload refused: " + (error.get().networkResponse == null ? error.get()
                    : new String(error.get().networkResponse.data, StandardCharsets.UTF_8)));
        }
        return answer.get();
    }

    /**
     * Loads an image through the supplied loader call and returns the first bitmap delivered; the
     * loader's own return value is ignored.
     */
    private static Bitmap image(java.util.function.Function<ImageLoader.ImageListener, Object> load) {
        AtomicReference<Bitmap> bitmap = new AtomicReference<>();
        load.apply(new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // A response may arrive with no bitmap yet; it is skipped so the wait goes on
                // until a later response carries one.
                if (response.getBitmap() != null) {
                    bitmap.set(response.getBitmap().getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any load error fails the test with the error's description.
                throw new AssertionError("image refused: " + error);
            }
        });
        // waitFor's result is the bitmap once a response has set it.
        return waitFor(bitmap::get);
    }

    /** The file that a Kamba upload's answer describes. */
    private static KambaUploadFileResponse uploaded(String answer) {
        // The upload answer is JSON nested two levels deep; it is unwrapped down to the described
        // file, and a missing wrapper would give a NullPointerException here.
        return new Gson().fromJson(answer, KambaUploadFileGlobalResponse.class).getKambaUploadFileResponseWrapper().getKambaUploadFileResponse();
    }

    /** A file as the app hands it to an upload: a path on the device. */
    private static String file(String name, byte[] content) throws IOException {
        // The extension, dot included, becomes the temp file's suffix and the whole name its
        // prefix, so "bilhete.pdf" yields a path like bilhete.pdf123.pdf that starts with the
        // given name; the name must contain a dot, or substring(-1) throws.
        File file = File.createTempFile(name, name.substring(name.lastIndexOf('.')));
        // Removed when the JVM exits, so repeated runs leave no files behind.
        file.deleteOnExit();
        // Overwrites the empty temp file with the given bytes.
        Files.write(file.toPath(), content);
        return file.getPath();
    }

    private static byte[] png(int width, int height) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // An all-black RGB image of the requested size, encoded as PNG, so a test can tell
        // documents apart by their dimensions.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** What a download of the URL gives, as DownloadHelper would fetch it. */
    private static byte[] fetch(String url) throws IOException {
        // A plain connection outside Volley, so the URL the request layer builds is checked on its
        // own.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Checks the status before reading, so an error page is never taken for content.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // Reads the whole body into memory; the stream is closed by try-with-resources.
            return in.readAllBytes();
        }
    }

    private static void assertAmount(String expected, BigDecimal actual) {
        // compareTo ignores scale, so "8.5" matches 8.50, which BigDecimal.equals would reject;
        // the message shows both values.
        assertEquals(expected + " != " + actual, 0, new BigDecimal(expected).compareTo(actual));
    }

    private static String dialogMessage() {
        // Waits for Robolectric to record a dialog and takes the most recently shown one.
        Dialog dialog = waitFor(ShadowDialog::getLatestDialog);
        // android.R.id.message is the message view of a standard alert dialog, so this assumes the
        // app shows its errors in one.
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /**
     * Walks a term deposit through its life on the current account: rates and products, creation,
     * reinforcement, portfolio listing, partial mobilisation, notifications and receipt.
     */
    @Test
    public void aTermDepositIsMadeReinforcedMobilisedAndListedAndTheAccountFollows() throws Exception {
        MainScreen main = logIn("ana.silva", "123456");
        TermsWebRequests terms = WebRequestsContainer.getInstance().getTermsWebRequests();
        Customer ana = server.getBank().getCustomer("ana.silva");
        Account current = ana.getAccount(1);

        // Rates are asked for product DP090, the product the first deposit below is made in.
        ListInterestRateResponseData rates = call(h -> terms.getInterestRates(main, request(main), new InterestRateQueryStringArgs("DP090"), h));
        assertEquals(2, rates.getInterestRates().size());
        assertAmount("8.5", rates.getInterestRates().get(0).getInteressRate());
        ListProductResponseData products = call(h -> terms.getProducts(main, request(main), h));
        DepositProductResponseData product = products.getProducts().get(0);
        assertEquals("DP Mais 90 dias", product.getName());
        // The first listed product must allow both reinforcement and mobilisation, since both are
        // exercised below.
        assertTrue(product.isCanBeMobilized() && product.isCanBeIncreased());

        // The body's fields are amount, origin account, product code and a day count; null leaves
        // the term to the product.
        CreateDepositResponseData created = confirmed(main, "ana.silva", (challenge, h) -> terms.createDeposit(main, request(main),
                new CreateDepositRequestData(new BigDecimal("20000"), "1", "DP090", null), h, null, challenge));
        // The id of the new account is used to read the deposit straight from the server's bank.
        long depositId = created.getNewAccount().getId();
        Account deposit = ana.getAccount(depositId);
        assertEquals(deposit.getAccountNumber(), created.getNewAccount().getAccountNumber());
        // 85250.75, the balance the wrong-code test finds untouched, less the 20000 moved into the
        // deposit gives 65250.75.
        assertAmount("65250.75", current.getBalance());
        assertAmount("20000", deposit.getBalance());
        // A deposit of a product that allows neither reinforcement nor early mobilisation.
        CreateDepositResponseData yearLong = confirmed(main, "ana.silva", (challenge, h) -> terms.createDeposit(main, request(main),
                new CreateDepositRequestData(new BigDecimal("50000"), "2", "DP365", 200), h, null, challenge));
        // This deposit comes from account 2 with a 200-day term, and only that account's balance
        // is checked.
        assertAmount("100000", ana.getAccount(2).getBalance());

        // Reinforcement moves a further 5000: current 65250.75 becomes 60250.75 and the deposit
        // 20000 becomes 25000.
        ReforceDepositResponseData reinforced = confirmed(main, "ana.silva", (challenge, h) -> terms.chargeDeposit(main, request(main),
                new ChargeDepositRequestData(new BigDecimal("5000"), "1", String.valueOf(depositId)), h, null, challenge));
        assertEquals(depositId, reinforced.getId());
        assertAmount("60250.75", current.getBalance());
        assertAmount("25000", deposit.getBalance());

        // An empty filter lists both deposits, with the 200-day one second.
        ManageDepositsResponseData portfolio = call(h -> terms.getDepositPortfolio(main, request(main), new ManageDepositsQueryStringArgs(), h));
        assertEquals(2, portfolio.getAccountWithProducts().size());
        assertEquals(yearLong.getNewAccount().getId(), portfolio.getAccountWithProducts().get(1).getId());
        assertEquals(200, portfolio.getAccountWithProducts().get(1).getNumberOfDays());
        // The filtered listing returns only the DP090 deposit, the one whose product allows
        // mobilisation.
        ManageDepositsResponseData mobilisable = call(h -> terms.getDepositPortfolio(main, request(main), new ManageDepositsQueryStringArgs(true, null), h));
        assertEquals(1, mobilisable.getAccountWithProducts().size());
        AccountWithProductsResponseData held = mobilisable.getAccountWithProducts().get(0);
        assertEquals(depositId, held.getId());
        assertAmount("25000", held.getBalance());
        // The maximum amount is the product's cap, not the balance held.
        assertAmount("5000000", held.getMaximumAmount());

        // Takes 10000 out of the 25000 deposit back into account 1.
        MobilizeDepositResponseData mobilised = confirmed(main, "ana.silva", (challenge, h) -> terms.mobilizeDeposit(main, request(main),
                new MobilizeDepositRequestData(new BigDecimal("10000"), String.valueOf(depositId), "1"), h, null, challenge));
        assertAmount("15000", mobilised.getAccount().getBalance());
        assertAmount("50", mobilised.getPenaltyRate());
        assertTrue(mobilised.getPenaltyDays() > 0);
        // Net interest is removed before comparing, so the check isolates the capital: 60250.75
        // plus the 10000 mobilised gives 70250.75.
        assertAmount("70250.75", current.getBalance().subtract(mobilised.getNetInterestAmount()));
        assertAmount("15000", deposit.getBalance());

        // The email is sent before the SMS, an order the checks on the last two notices depend on.
        run(h -> terms.sendEmailNotification(main, request(main), h, new SendEmailRequestData("ana@example.com"), String.valueOf(depositId)));
        // No number is given, yet the check below expects the customer's own number as the
        // destination.
        run(h -> terms.sendSmsNotification(main, request(main), h, new SendSmsRequestData(null), String.valueOf(depositId)));
        List<Notice> notices = ana.getNotices();
        assertEquals("ana@example.com", notices.get(notices.size() - 2).getDestination());
        assertEquals("+258841234567", notices.get(notices.size() - 1).getDestination());
        // The text carries the 15000 capital left after mobilisation.
        assertTrue(notices.get(notices.size() - 1).getText().contains("capital 15000"));

        // The receipt is keyed by the creation's operation id, and a PDF body starts with "%PDF".
        byte[] receipt = fetch(terms.getReceiptUrl(new TermsReceiptQueryStringArgs(String.valueOf(created.getOperationId()))));
        assertEquals("%PDF", new String(receipt, 0, 4, StandardCharsets.US_ASCII));
    }

    /**
     * A confirmed operation sent with a wrong code must fail visibly and change nothing on the
     * server.
     */
    @Test
    public void aWrongCodeLeavesTheDepositUnmadeAndTheAccountAsItWas() {
        MainScreen main = logIn("ana.silva", "123456");
        TermsWebRequests terms = WebRequestsContainer.getInstance().getTermsWebRequests();
        CreateDepositRequestData body = new CreateDepositRequestData(new BigDecimal("20000"), "1", "DP090", null);
        // Sent with no challenge, the call is answered with a challenge instead of a new account.
        CreateDepositResponseData asked = call(h -> terms.createDeposit(main, request(main), body, h, null, null));
        assertNull(asked.getNewAccount());
        String challengeId = String.valueOf(main.getChallenge().getId());
        // Only onSuccess is overridden, and it fails the test; the dialog checked below shows how
        // the error reached the user.
        terms.createDeposit(main, request(main), body, new WebRequests2.EntityHandler<CreateDepositResponseData>() {
            @Override
            public void onSuccess(CreateDepositResponseData entity) {
                throw new AssertionError("made with a wrong code");
            }
        }, null, new ChallengeQueryStringArgs("000000".equals(server.getBank().getCustomer("ana.silva").getSmsCode()) ? "111111" : "000000", challengeId));
        assertEquals("Código de confirmação errado.", dialogMessage());
        Customer ana = server.getBank().getCustomer("ana.silva");
        // The balance stays 85250.75 and the account count stays 3, proving no deposit was opened.
        assertAmount("85250.75", ana.getAccount(1).getBalance());
        assertEquals(3, ana.getAccounts().size());
    }

    /**
     * Builds a Kamba top-up request, manages its supporting files (upload, replace, delete),
     * submits it and checks the debit and the listing.
     */
    @Test
    public void aKambaTopUpWithItsFilesUploadedIsSubmittedAndCharged() throws Exception {
        MainScreen main = logIn("joao.costa", "654321");
        KambaWebRequests kamba = WebRequestsContainer.getInstance().getKambaWebRequests();
        // Account 7 is the top-up's origin account, the one charged on submission.
        Account usd = server.getBank().getCustomer("joao.costa").getAccount(7);

        KambaRequestReasonList reasons = call(h -> kamba.getMotivesAndAssociatedFilesInfo(main, request(main), h));
        KambaRequestReasonItem travel = reasons.getReasonItemList().get(0);
        assertEquals("VIAGEM", travel.getName());
        // The VIAGEM reason expects two files, the first of them obligatory.
        assertEquals(2, travel.getFilesList().size());
        assertTrue(travel.getFilesList().get(0).isObligatory());

        KambaTopUpRequestResponse made = call(h -> kamba.topUpRequest(main, request(main), h, new KambaTopUpRequestData(7L,
                "5399 **** **** 6610", "1000", "VIAGEM", "Viagem a Lisboa", null)));
        // The request id ties the files uploaded below and the final submission to this request.
        long requestId = made.getKambaTopUpResponseData().getId();

        String ticket = file("bilhete.pdf", "%PDF-1.4 bilhete".getBytes(StandardCharsets.US_ASCII));
        String enrolment = file("matricula.png", png(4, 4));
        String passportPage = file("passaporte.png", png(4, 4));
        // A few bytes under a .jpg name, used only to replace the PNG uploaded for slot "2".
        String passportAgain = file("passaporte2.jpg", new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2});
        // The answer is parsed only to prove it decodes; this file stays on the request.
        uploaded(upload((answer, error) -> kamba.uploadFile(RequestQueues.getInstance(main), ticket, "1", answer, error, null)));
        // Slot "3" receives a file that is deleted further down.
        KambaUploadFileResponse wrong = uploaded(upload((answer, error) -> kamba.uploadFile(RequestQueues.getInstance(main),
                enrolment, "3", answer, error, null)));
        KambaUploadFileResponse passport = uploaded(upload((answer, error) -> kamba.uploadFile(RequestQueues.getInstance(main),
                passportPage, "2", answer, error, null)));
        KambaUploadFileResponse replaced = uploaded(upload((answer, error) -> kamba.replaceFile(RequestQueues.getInstance(main),
                passportAgain, "2", passport.getId(), answer, error, null)));
        // Replacement keeps the file's id and takes the new file's name.
        assertEquals(passport.getId(), replaced.getId());
        assertTrue(replaced.getName().startsWith("passaporte2"));
        // Deleting by id leaves the ticket and the passport, which is why the request then holds
        // two files.
        run(h -> kamba.deleteFile(main, request(main), wrong.getId(), h));
        RequestKambaRequestResponseData read = call(h -> kamba.getKambaRequest(main, request(main), String.valueOf(requestId), h));
        assertEquals(2, read.getRequest().getFiles().size());

        // Submission takes no challenge here; the account is charged when it is submitted.
        run(h -> kamba.topUpSubmitRequest(main, request(main), h, requestId, null));
        assertAmount("14800", usd.getBalance());
        ListKambaRequestResponseData requests = call(h -> kamba.getKambaRequests(main, request(main), h));
        // The submitted request is expected first in the listing, with its origin account and
        // amount.
        KambaRequestResponseData listed = requests.getRequests().get(0);
        assertEquals("SUBMITTED", listed.getStatus());
        assertEquals(usd.getAccountNumber(), listed.getOriginAccount());
        assertAmount("1000", listed.getAmount());
    }

    /**
     * A favourite is created from a history operation, listed, renamed and deleted, with creation
     * and renaming each confirmed by code.
     */
    @Test
    public void aFavouriteIsMadeListedRenamedAndDeleted() {
        MainScreen main = logIn("ana.silva", "123456");
        FavoriteWebRequests favorites = WebRequestsContainer.getInstance().getFavoritesWebRequests();

        // Operation 101 of the history, a transfer (operation type 2).
        CustomerFavouriteResponseData created = confirmed(main, "ana.silva", (challenge, h) -> favorites.createFavourite(main, request(main),
                2L, 101, "Renda", h, challenge, null));
        assertEquals("Renda", created.getDescription());
        FavoriteEntity[] listed = call(h -> favorites.getFavourites(main, request(main), new FavouritesListRequestData(), h));
        assertEquals(1, listed.length);
        // The cast picks assertEquals(long, long) instead of the Object overload.
        assertEquals((long) created.getId(), listed[0].getId());
        assertEquals(101, listed[0].getOrderNumber());
        assertEquals(2, listed[0].getOperationId());

        // Renaming is a confirmed operation too, and the server's message echoes the new name.
        FavouriteResponseData renamed = confirmed(main, "ana.silva", (challenge, h) -> favorites.editFavourite(main, request(main),
                "Renda da casa", created.getId(), h, challenge, null));
        assertEquals("Favorito Renda da casa atualizado.", renamed.getMessage());
        listed = call(h -> favorites.getFavourites(main, request(main), new FavouritesListRequestData(), h));
        assertEquals("Renda da casa", listed[0].getName());

        // The id is sent twice, as a path string and inside the query arguments.
        DeleteFavouriteQueryStringArgs which = new DeleteFavouriteQueryStringArgs();
        which.setFavoriteId(String.valueOf(created.getId()));
        FavouriteResponseData deleted = call(h -> favorites.deleteFavourite(main, request(main), String.valueOf(created.getId()), which, h));
        assertEquals("Favorito Renda da casa apagado.", deleted.getMessage());
        listed = call(h -> favorites.getFavourites(main, request(main), new FavouritesListRequestData(), h));
        // After deletion the listing is empty again, so no favourite survives this test.
        assertEquals(0, listed.length);
    }

    /**
     * Re-reads a creation process, so its status and missing documents reflect the server's latest
     * state.
     */
    private CustomerCreationProcessResponseData process(LoginScreen screen, CreateCustomerWebRequests creation, String id) {
        CustomerCreationProcessResponseParentData read = call(h -> creation.getCreation(screen, request(screen), id, h));
        return read.getCustomerCreationProcess();
    }

    /**
     * Signs a new customer up from the login screen: OTP validation, document upload and
     * replacement, processing, QR code and final submission that creates the user.
     */
    @Test
    public void aCustomerSignsUpWithoutLoggingIn() throws Exception {
        LoginScreen screen = startLoginScreen();
        CreateCustomerWebRequests creation = WebRequestsContainer.getInstance().getCreateCustomerWebRequests();

        CustomerCreationProcessResponseParentData opened = call(h -> creation.creationRequest(screen, request(screen),
                new CreationRequestData("+258849998877", "Marta Langa", "marta@example.com"), h));
        CustomerCreationProcessResponseData process = opened.getCustomerCreationProcess();
        String id = process.getId();
        assertEquals("CREATED", process.getStatus());
        // A fresh process misses all three documents, in this order.
        assertEquals(Arrays.asList("ID_CARD_FRONT", "ID_CARD_BACK", "SELFIE"), process.getMissingDocuments());

        // Each send stores a new code on the server, which is read after each step.
        run(h -> creation.sendValidateOTP(screen, request(screen), id, h));
        String first = server.getBank().getCreation(id).getOtp();
        run(h -> creation.reSendValidateOTP(screen, request(screen), id, h));
        String code = server.getBank().getCreation(id).getOtp();
        assertEquals(2, server.getBank().getCreation(id).getTexts().size());
        assertTrue(server.getBank().getCreation(id).getTexts().get(1).contains(code));
        // The superseded first code plays the wrong one; "000000" is used only when the resend
        // happened to repeat the first code.
        creation.validateOTP(screen, request(screen), id, new ValidateOtpRequestData(first.equals(code) ? "000000" : first),
                new WebRequests2.EntityHandler<Void>() {
                    @Override
                    public void onSuccess(Void entity) {
                        throw new AssertionError("a wrong code was taken");
                    }
                });
        assertEquals("Código de confirmação errado.", dialogMessage());
        // The latest code is accepted, moving the process to OTP_VALIDATED.
        run(h -> creation.validateOTP(screen, request(screen), id, new ValidateOtpRequestData(code), h));
        assertEquals("OTP_VALIDATED", process(screen, creation, id).getStatus());

        for (String type : new String[] {"ID_CARD_FRONT", "ID_CARD_BACK", "SELFIE"}) {
            // The selfie is 30 wide and the ID card images 80, so the image fetched back can be
            // told apart by width.
            String path = file(type + ".png", png(type.equals("SELFIE") ? 30 : 80, 50));
            // The lambda captures the loop's own path and type, which are effectively final in
            // each iteration.
            upload((answer, error) -> creation.uploadDocument(RequestQueues.getInstance(screen), id, path, type, answer, error, null));
        }
        Bitmap selfie = image(listener -> creation.getDocumentByType(screen, id, "SELFIE", listener));
        // A width of 30 shows the stored selfie, not an ID card image, came back.
        assertEquals(30, selfie.getWidth());
        run(h -> creation.deleteDocument(screen, request(screen), "SELFIE", id, h));
        // Deleting the selfie puts it back on the missing list on its own.
        assertEquals(Arrays.asList("SELFIE"), process(screen, creation, id).getMissingDocuments());
        String again = file("SELFIE.png", png(30, 50));
        upload((answer, error) -> creation.uploadDocument(RequestQueues.getInstance(screen), id, again, "SELFIE", answer, error, null));
        // Processing runs only after the selfie is uploaded again, so no document is missing.
        CustomerCreationProcessResponseParentData processed = call(h -> creation.processDocuments(screen, request(screen), id, h));
        assertEquals("DOCUMENTS_PROCESSED", processed.getCustomerCreationProcess().getStatus());

        // Width and height go as strings, and the bitmap must come back at exactly that size.
        Bitmap qrCode = image(listener -> creation.getQrCode(screen, id, "210", "105", listener));
        assertEquals(210, qrCode.getWidth());
        assertEquals(105, qrCode.getHeight());

        CreationSubmitRequestData card = new CreationSubmitRequestData();
        card.setIdCardNumber("110100123456A");
        card.setNameOnIdCard("Marta Sofia Langa");
        card.setBirthDate("1990-04-12T00:00:00");
        card.setAddress("Av. Julius Nyerere 100, Maputo");
        // Submission returns a username derived by the server, and the checks below find that
        // customer and the process linked to it.
        CreationSubmitResponseData submitted = call(h -> creation.submitCreation(screen, request(screen), id, card, h, null));
        assertEquals("marta.langa", submitted.getUsername());
        Customer marta = server.getBank().getCustomer("marta.langa");
        assertEquals("+258849998877", marta.getMsisdn());
        assertEquals("marta.langa", server.getBank().getCreation(id).getUsername());
    }

    /**
     * Reads the public exchange table from the login screen, with no session.
     */
    @Test
    public void theExchangeTableIsReadWithoutLoggingIn() {
        LoginScreen screen = startLoginScreen();
        AtomicReference<ExchangeTableResponseData> table = new AtomicReference<>();
        WebRequestsContainer.getInstance().getNonAuthExchangeWebRequests().getExchangeTable(screen, request(screen),
                new TableQueryStringArgs("MZN"), new WebRequests2.EntityHandler<ExchangeTableResponseData>() {
                    @Override
                    public void onSuccess(ExchangeTableResponseData entity) {
                        table.set(entity);
                    }
                });
        // Waits for the plain handler to store the table before any check reads it.
        waitFor(table::get);
        assertEquals("MZN", table.get().getOriginCurrency());
        ExchangeTableEntryResponseData usd = null;
        for (ExchangeTableEntryResponseData entry : table.get().getExchangeTableList()) {
            // Keeps the first USD entry only, ignoring later duplicates.
            if ("USD".equals(entry.getCurrency()) && usd == null) {
                usd = entry;
            }
        }
        assertNotNull(usd);
        // The bank sells above the price it buys at.
        assertTrue(usd.getSellValue().compareTo(usd.getBuyValue()) > 0);
    }

    /**
     * Pays five kinds of AO services from account 1, each confirmed by code, then checks the total
     * debit and a receipt.
     */
    @Test
    public void aoPaymentsAreListedPaidAndDebited() throws Exception {
        MainScreen main = logIn("ana.silva", "123456");
        AOPaymentsWebRequests ao = WebRequestsContainer.getInstance().getAoPaymentsWebRequests();
        Account account = server.getBank().getCustomer("ana.silva").getAccount(1);

        PayEmiServiceResponseData service = confirmed(main, "ana.silva", (challenge, h) -> ao.payEmiService(main, request(main),
                "123456789", "00101", new PaymentRequestData(new BigDecimal("2350"), 1, 901), h, challenge, null));
        assertEquals("123456789", service.getUniqueReference());

        // Products of entity 00300, the one the special payment below uses.
        EmiPaymentProductResponseData[] specials = call(h -> ao.getEmiSpecialPaymentProducts(main, request(main), "00300", h));
        assertEquals(2, specials.length);
        // The allowed amount range for product ZAPLIVRE, capped at 20000.
        ListEmiPaymentAmountResponseData range = call(h -> ao.getEmiSpecialPaymentAmountProducts(main, request(main), "00300", "ZAPLIVRE", h));
        assertAmount("20000", range.getMaxAmount());
        PayEmiSpecialResponseData special = confirmed(main, "ana.silva", (challenge, h) -> ao.payEmiSpecial(main, request(main),
                "00300", "ZAPLIVRE", "2500", new PaymentRequestData(new BigDecimal("2500"), 1, 903, "7012345"), h, challenge, null));
        assertEquals("7012345", special.getUniqueReference());

        ListEmiRefillResponseData refills = call(h -> ao.getEmiRefilPaymentProducts(main, request(main), "00200", h));
        assertEquals("U100", refills.getRefillDetails().get(0).getCode());
        // No amount is given for the refill; the refill product U100 is chosen by code.
        PayEmiRefillResponseData refill = confirmed(main, "ana.silva", (challenge, h) -> ao.payEmiRefill(main, request(main),
                "00200", "U100", new PaymentRequestData(null, 1, 902, "+258841234567"), h, challenge, null));
        assertEquals("Recarga Unitel 100", refill.getRefill().getDescription());

        EmiVoucherResponseData[] vouchers = call(h -> ao.getEmiVoucherPaymentProducts(main, request(main), "00200", h));
        assertEquals("V200", vouchers[0].getCode());
        // The voucher is paid at the amount the product listing states.
        PayEmiVoucherResponseData voucher = confirmed(main, "ana.silva", (challenge, h) -> ao.payEmiVoucher(main, request(main),
                "00200", "V200", new PaymentRequestData(vouchers[0].getAmount(), 1, 902), h, challenge, null));
        // The receipt text holds the voucher's PIN, which is its unique reference.
        assertTrue(voucher.getReceiptText().contains("PIN: " + voucher.getUniqueReference()));

        // The DLI detail supplies the amount paid below.
        DliResponseData dli = call(h -> ao.getMinFinDliDetail(main, request(main), "DLI2025000123", h));
        assertEquals(2025000123L, dli.getDliNumber());
        PayMinFinDliResponseData paid = confirmed(main, "ana.silva", (challenge, h) -> ao.payMinFinDli(main, request(main),
                "DLI2025000123", new PaymentRequestData(dli.getAmount(), 1, 904), h, challenge, null));
        assertEquals("DLI 2025000123 paga.", paid.getMessage());

        // Starting from 85250.75, the balance the wrong-code test finds untouched, the five
        // payments take 17650 in all, leaving 67600.75.
        assertAmount("67600.75", account.getBalance());
        // The receipt URL is built from the last payment's id and must serve a PDF.
        byte[] receipt = fetch(ao.getGenerateReceiptURL(paid.getPaymentId()));
        assertEquals("%PDF", new String(receipt, 0, 4, StandardCharsets.US_ASCII));
    }
}
