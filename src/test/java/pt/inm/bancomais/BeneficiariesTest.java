/*
 * Drives the beneficiary list and its edit dialog end to end through Robolectric. Each test logs
 * in, opens Transferências › Beneficiários or the list directly, works the BeneficiaryEditFragment
 * through its buttons, and then checks both the screen and what the bank server stored through
 * TransfersRecords. Creating or changing a beneficiary passes through a second dialog, either an
 * SMS code or digits typed by position, and the tests read the code from the server's customer
 * record. The stored beneficiary is compared as one pipe-separated string, ending with the image
 * URL or null. Text is set directly on dialog views, and list names are read by building each
 * adapter row.
 */
package pt.inm.bancomais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.inm.bancomais.TransfersTest.dialog;
import static pt.inm.bancomais.TransfersTest.list;
import static pt.inm.bancomais.TransfersTest.pick;
import static pt.inm.bancomais.TransfersTest.text;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bankserver.TransfersRecords;
import pt.inm.bancomais.screens.MainScreen;
import unnamed.BeneficiaryEditFragment;
import unnamed.ChallengePinDialog;
import unnamed.DialogHelper;
import unnamed.TextPinDialog;
import unnamed.UrlParams;

/**
 * The saved transfer destinations, from the drawer's Transferências › Beneficiários
 * (BeneficiaryListFragment, BeneficiaryEditFragment); creating and changing one is confirmed with
 * the customer's challenge.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeneficiariesTest extends AppTest {

    /**
     * The seeded customer has two beneficiaries. The search field matches case-insensitively:
     * "langa" still finds "Marta Langa".
     */
    @Test
    public void listSearchAndView() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Transferências", "Beneficiários");
        ListView beneficiaries = waitFor(() -> list(main.findViewById(R.id.beneficiary_list_view)));
        assertEquals(Arrays.asList("Marta Langa", "Paulo Silva"), names(beneficiaries));

        // The first toolbar action opens the search field, and idle() lets it appear before text
        // is typed into it.
        main.findViewById(R.id.first_action_button_bucket).performClick();
        idle();
        type(main, R.id.toolbar_search_field, "Paulo");
        assertEquals(Arrays.asList("Paulo Silva"), names(beneficiaries));
        type(main, R.id.toolbar_search_field, "langa");
        assertEquals(Arrays.asList("Marta Langa"), names(beneficiaries));

        // Tapping a row opens the edit dialog in view mode, filled with the stored destination,
        // phone and email.
        pick(beneficiaries, "Marta Langa");
        BeneficiaryEditFragment details = dialog(main, BeneficiaryEditFragment.class);
        assertEquals("000800020009876543256", text(details, R.id.beneficiary_edit_destination));
        assertEquals("+258826667788", text(details, R.id.beneficiary_edit_phone));
        assertEquals("marta.langa@correio.example", text(details, R.id.beneficiary_edit_email));
    }

    /**
     * The email is left blank and is stored as an empty field, while the image field is stored as
     * null.
     */
    @Test
    public void createThroughSmsCode() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Transferências", "Beneficiários");
        ListView beneficiaries = waitFor(() -> list(main.findViewById(R.id.beneficiary_list_view)));
        // The second toolbar action opens an empty edit dialog for a new beneficiary.
        main.findViewById(R.id.second_action_button_bucket).performClick();
        BeneficiaryEditFragment create = dialog(main, BeneficiaryEditFragment.class);
        type(create, R.id.beneficiary_edit_name, "Rita Cossa");
        type(create, R.id.beneficiary_edit_destination, "000300000012345678961");
        type(create, R.id.beneficiary_edit_phone, "+258841112233");
        // The left option submits the form, and the app answers by showing the SMS code dialog.
        create.getDialog().findViewById(R.id.dialog_left_option).performClick();

        TextPinDialog sms = dialog(main, TextPinDialog.class);
        // The code is read from the server's customer, so the test depends on no fixed value.
        type(sms, R.id.pinInput, server.getBank().getCustomer("ana.silva").getSmsCode());
        sms.getDialog().findViewById(R.id.submitButtonLabel).performClick();
        // This polls until the server holds a third beneficiary. The new one follows the two
        // seeded ones, so it is read at index 2.
        waitFor(() -> TransfersRecords.beneficiaries(server.getBank().getCustomer("ana.silva")).size() == 3);
        assertEquals("Rita Cossa | 000300000012345678961 | +258841112233 |  | null",
                TransfersRecords.beneficiaries(server.getBank().getCustomer("ana.silva")).get(2));
        // The app's answer turns the dialog to view mode, and only then does closing it reload the list.
        waitFor(() -> !create.getDialog().findViewById(R.id.beneficiary_edit_phone).isEnabled());
        create.getDialog().findViewById(R.id.dialog_close_button).performClick();
        // The reload is asynchronous, so the test waits on the adapter count before it compares
        // the full list in shown order.
        waitFor(() -> names(beneficiaries).size() == 3);
        assertEquals(Arrays.asList("Marta Langa", "Paulo Silva", "Rita Cossa"), names(beneficiaries));
    }

    /**
     * In view mode the fields are disabled. The first left-option tap switches the dialog to edit
     * mode, and the second tap submits.
     */
    @Test
    public void editThroughSmsCode() {
        MainScreen main = logIn("ana.silva", "123456");
        BeneficiaryEditFragment edit = open(main, "Paulo Silva");
        edit.getDialog().findViewById(R.id.dialog_left_option).performClick();
        idle();
        // This proves the first tap enabled editing before any field is changed.
        assertTrue(edit.getDialog().findViewById(R.id.beneficiary_edit_phone).isEnabled());
        type(edit, R.id.beneficiary_edit_phone, "+258849990000");
        // A cleared email is stored as an empty field, as the expected record below shows.
        type(edit, R.id.beneficiary_edit_email, "");
        edit.getDialog().findViewById(R.id.dialog_left_option).performClick();

        TextPinDialog sms = dialog(main, TextPinDialog.class);
        type(sms, R.id.pinInput, server.getBank().getCustomer("ana.silva").getSmsCode());
        sms.getDialog().findViewById(R.id.submitButtonLabel).performClick();
        // The dialog returning to view mode, with the phone field disabled, marks the server's
        // answer, so only then is the record read.
        waitFor(() -> !edit.getDialog().findViewById(R.id.beneficiary_edit_phone).isEnabled());
        assertEquals("Paulo Silva | 000300000012345678961 | +258849990000 |  | null",
                TransfersRecords.beneficiaries(server.getBank().getCustomer("ana.silva")).get(0));
    }

    @Test
    public void editWithAPhotoFromTheCamera() throws Exception {
        // This registers a camera activity in the shadow package manager that answers
        // ACTION_IMAGE_CAPTURE with the default category, so the app finds a handler for "Take a
        // photo".
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capturing);
        MainScreen main = logIn("ana.silva", "123456");
        BeneficiaryEditFragment edit = open(main, "Paulo Silva");
        edit.getDialog().findViewById(R.id.dialog_left_option).performClick();
        idle();
        // The photo placeholder opens the option dialog that offers the photo sources.
        edit.getDialog().findViewById(R.id.beneficiary_edit_photo_placeholder).performClick();
        idle();
        Dialogs.pick(main, "OptionDialog", "Take a photo");
        // Without an output file, the camera hands back a thumbnail in the "data" extra.
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        // receiveResult delivers a 40×40 bitmap to the activity as the reply to the intent the app
        // started.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        ImageView photo = edit.getDialog().findViewById(R.id.beneficiary_edit_photo);
        // The bitmap reaches the ImageView asynchronously, so the test waits for a drawable before
        // submitting.
        waitFor(() -> photo.getDrawable() != null);
        edit.getDialog().findViewById(R.id.dialog_left_option).performClick();

        TextPinDialog sms = dialog(main, TextPinDialog.class);
        type(sms, R.id.pinInput, server.getBank().getCustomer("ana.silva").getSmsCode());
        sms.getDialog().findViewById(R.id.submitButtonLabel).performClick();
        waitFor(() -> !edit.getDialog().findViewById(R.id.beneficiary_edit_phone).isEnabled());
        // The record's last field, after the last " | ", is expected to be this URL, with 1 as the
        // id of the uploaded image.
        String imageUrl = server.getEndpoint() + "/transfers/beneficiaries/image/1";
        String paulo = TransfersRecords.beneficiaries(server.getBank().getCustomer("ana.silva")).get(0);
        assertEquals(imageUrl, paulo.substring(paulo.lastIndexOf(" | ") + 3));
        // Fetching the image needs the session token that UrlParams appends. Decoding it and
        // checking a width of 40 proves that the captured bitmap itself was stored.
        try (InputStream image = new URL(UrlParams.appendToken(main, imageUrl)).openStream()) {
            assertEquals(40, BitmapFactory.decodeStream(image).getWidth());
        }
    }

    /**
     * Removal needs edit mode and then a DialogHelper confirmation. Success shows a message, and
     * the server keeps one beneficiary.
     */
    @Test
    public void delete() {
        MainScreen main = logIn("ana.silva", "123456");
        BeneficiaryEditFragment edit = open(main, "Marta Langa");
        edit.getDialog().findViewById(R.id.dialog_left_option).performClick();
        idle();
        edit.getDialog().findViewById(R.id.beneficiary_edit_remove_btn).performClick();
        DialogHelper confirmation = dialog(main, DialogHelper.class);
        ((AlertDialog) confirmation.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TransfersTest.shown(main, "Beneficiário removido com sucesso.");
        assertEquals(1, TransfersRecords.beneficiaries(server.getBank().getCustomer("ana.silva")).size());
        // The list is looked up again after removal, and it must now show only the remaining name.
        ListView beneficiaries = waitFor(() -> list(main.findViewById(R.id.beneficiary_list_view)));
        assertEquals(Arrays.asList("Paulo Silva"), names(beneficiaries));
    }

    @Test
    public void securityCodePositionsConfirmNewBeneficiary() {
        // The customer is marked through TransfersRecords.passwordChanged before log-in.
        // Confirming a new beneficiary then shows a ChallengePinDialog rather than the SMS dialog.
        TransfersRecords.passwordChanged(server.getBank().getCustomer("carlos.mondlane"));
        MainScreen main = logIn("carlos.mondlane", "111111");
        openMenu(main, "Transfers", "Beneficiaries"); // carlos.mondlane reads English: the menu comes in it
        // The list's answer (the empty state: he has none yet) comes before the new beneficiary's, which
        // carries the challenge that a later answer would replace.
        waitFor(() -> main.findViewById(R.id.common_list_empty).isShown());
        main.findViewById(R.id.second_action_button_bucket).performClick();
        BeneficiaryEditFragment create = dialog(main, BeneficiaryEditFragment.class);
        type(create, R.id.beneficiary_edit_name, "Ana Silva");
        type(create, R.id.beneficiary_edit_destination, "009900010001234560135");
        create.getDialog().findViewById(R.id.dialog_left_option).performClick();

        ChallengePinDialog code = dialog(main, ChallengePinDialog.class);
        // Each of the three labels shows a position such as "3:". Stripping the colon and
        // subtracting one gives the index into the code string, so position 3 types charAt(2) on
        // the keypad.
        for (int label : new int[] {R.id.transaction_auth_start_label, R.id.transaction_auth_second_label, R.id.transaction_auth_third_label}) {
            String position = text(code, label).replace(":", "");
            TransfersTest.key(code.getDialog().findViewById(R.id.keypad_nums), "902417".charAt(Integer.parseInt(position) - 1));
        }
        // With no phone or email typed, both fields are stored empty.
        waitFor(() -> TransfersRecords.beneficiaries(server.getBank().getCustomer("carlos.mondlane")).size() == 1);
        assertEquals("Ana Silva | 009900010001234560135 |  |  | null",
                TransfersRecords.beneficiaries(server.getBank().getCustomer("carlos.mondlane")).get(0));
    }

    @Test
    public void nameAndDestinationAreRequired() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Transferências", "Beneficiários");
        waitFor(() -> list(main.findViewById(R.id.beneficiary_list_view)));
        main.findViewById(R.id.second_action_button_bucket).performClick();
        BeneficiaryEditFragment create = dialog(main, BeneficiaryEditFragment.class);
        type(create, R.id.beneficiary_edit_name, "Rita Cossa");
        create.getDialog().findViewById(R.id.dialog_left_option).performClick();

        TransfersTest.shown(main, "Please fill in Account Number.");
        assertEquals(2, TransfersRecords.beneficiaries(server.getBank().getCustomer("ana.silva")).size());
    }

    /** Opens a beneficiary from the list (view mode). */
    private static BeneficiaryEditFragment open(MainScreen main, String name) {
        openMenu(main, "Transferências", "Beneficiários");
        // waitFor yields the list once it is present, and pick taps the row with that name, which
        // opens the dialog returned below.
        pick(waitFor(() -> list(main.findViewById(R.id.beneficiary_list_view))), name);
        return dialog(main, BeneficiaryEditFragment.class);
    }

    /**
     * Each row is built with getView(i, null, list), so the names cover every adapter item,
     * including rows not laid out on screen.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.beneficiary_list_item_name)).getText().toString());
        }
        return names;
    }

    /**
     * This sets text directly on the view found in the fragment's dialog, with no key events. The
     * id must name a TextView or a subclass of it in that dialog.
     */
    private static void type(DialogFragment dialog, int id, String text) {
        ((TextView) dialog.getDialog().findViewById(id)).setText(text);
    }
}
