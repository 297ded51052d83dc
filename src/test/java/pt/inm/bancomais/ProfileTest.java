/*
 * Drives the profile screen of a logged-in customer and checks that the changes reach the bank
 * server's customer record. The first action button toggles edit mode, and toggling it a second
 * time saves. The first test sets the alias, the contact and the language. The second test
 * registers a camera activity and points external storage at the Download folder's parent, so the
 * app's capture file has a real directory. It then plays the camera by writing a 40x40 picture
 * there, and waits for the server and the drawer to show it.
 */
package pt.inm.bancomais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import bankserver.Customer;
import pt.inm.bancomais.screens.MainScreen;

public class ProfileTest extends AppTest {

    /**
     * Taps a row of the latest dialog, passing the position as both position and id and no row
     * view.
     */
    private static void pick(int position) {
        AlertDialog options = (AlertDialog) waitFor(ShadowDialog::getLatestDialog);
        options.getListView().performItemClick(null, position, position);
        idle();
    }

    private static void toggleEditMode(MainScreen main) {
        main.findViewById(R.id.first_action_button_bucket).performClick();
        idle();
    }

    @Test
    public void aliasContactAndLanguageAreSaved() {
        MainScreen main = logIn("ana.silva", "123456");
        openMenu(main, "Perfil");
        waitFor(() -> view(main, R.id.editAlias) != null);
        toggleEditMode(main);
        type(main, R.id.editAlias, "Aninhas");
        // Choosing the second phone number is what later makes the saved contact +258821234567.
        main.findViewById(R.id.editPhoneNumber2).performClick();
        main.findViewById(R.id.editLanguageText).performClick();
        idle();
        // The second language option, which is expected to be saved as en-GB.
        pick(1);
        toggleEditMode(main);

        Customer ana = server.getBank().getCustomer("ana.silva");
        // The save reaches the server asynchronously, so the language is polled before the other
        // fields are asserted.
        waitFor(() -> "en-GB".equals(ana.getDefaultLanguage()));
        assertEquals("Aninhas", ana.getAlias());
        assertEquals("+258821234567", ana.getMsisdn());
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedWithAChangedContactAndShownInTheDrawer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers an activity and filter so that the app's ACTION_IMAGE_CAPTURE intent resolves
        // to something it can start for a result.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capturing);
        // As on a device, the public Download folder lies in the external storage.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());

        MainScreen main = logIn("ana.silva", "123456");
        ImageView drawerPhoto = main.findViewById(R.id.main_drawer_account_image);
        drawerPhoto.performClick();
        waitFor(() -> view(main, R.id.editAlias) != null);
        toggleEditMode(main);
        main.findViewById(R.id.editPhotoButton).performClick();
        idle();
        // The first option of the photo dialog takes the camera path.
        pick(0);
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        // The camera writes the picture to the file behind the content URI the app gave it.
        assertEquals("/downloads/tempUserImage.jpg", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(new File(downloads, "tempUserImage.jpg"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // No data Intent is needed, since the picture is read back from the file the app named in
        // EXTRA_OUTPUT.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        main.findViewById(R.id.editPhoneNumber2).performClick();
        toggleEditMode(main);

        // The contact chosen with the photo is saved once the photo is uploaded.
        Customer ana = server.getBank().getCustomer("ana.silva");
        waitFor(ana::getImage);
        waitFor(() -> "+258821234567".equals(ana.getMsisdn()));
        // A width of 40 proves the drawer shows the uploaded picture rather than what it showed
        // before.
        waitFor(() -> drawerPhoto.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) drawerPhoto.getDrawable()).getBitmap().getWidth() == 40);
    }
}
