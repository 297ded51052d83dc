/*
 * Runs HockeyKit's update check from a started login screen against the server's app versions. In
 * the first test a newer version leads to an alert; accepting it starts UpdateActivity. That
 * activity is rebuilt from a parcelled copy of the intent, lists the versions, and on its button
 * queues one DownloadManager request for the APK. The second test first removes every version
 * above the installed one. It then waits for HockeyKit to log the server's answer and checks that
 * neither a dialog nor an activity followed.
 */
package pt.inm.inmhockeykit.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import pt.inm.bancomais.AppTest;
import pt.inm.bancomais.screens.LoginScreen;

/**
 * The update check as BaseScreen makes it (HockeyKit set up by the Application, which points it at
 * the bank server's replacement), called here directly: BaseScreen keeps its own condition for when
 * it runs. The installed version code is 1 (the manifest's).
 */
public class HockeyKitTest extends AppTest {

    /** Whether HockeyKit has read the update server's answer (it logs it). */
    private static boolean answered() {
        // Scans only the entries logged under the "HockeyKit" tag and reports whether any of them
        // begins with "Response = ".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HockeyKit")) {
            if (item.msg.startsWith("Response = ")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNewerVersionIsOfferedAndAcceptingItOpensTheUpdateScreen() {
        LoginScreen screen = startLoginScreen();
        HockeyKit.checkForUpdate(screen, R.mipmap.ic_launcher);

        AlertDialog dialog = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals("Update available", shadowOf(dialog).getTitle().toString());
        assertEquals("A new version is available.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Clicking the positive button only posts work; the idle() that follows runs it before the
        // started activity is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), started.getComponent().getClassName());
        // The update screen gets the intent as the system hands it over: through a Parcel.
        Parcel parcel = Parcel.obtain();
        // Writing and then re-reading the intent makes any extra that cannot survive parcelling
        // fail here, as it would on a device.
        started.writeToParcel(parcel, 0);
        // Rewinds the parcel; without it createFromParcel would start reading at the end of the
        // written data.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, delivered).setup().get();
        assertEquals("Banco Mais", ((TextView) update.findViewById(R.id.update_app_name)).getText().toString());
        ListView versions = update.findViewById(R.id.update_versions);
        // The list holds two rows, and the second row joins the version name and its notes with a
        // newline.
        assertEquals(2, versions.getCount());
        assertEquals("1.1.0 Banco Mais\nDepósitos a prazo e cartão Kamba.", versions.getItemAtPosition(1));

        update.findViewById(R.id.update_button).performClick();
        DownloadManager downloads = (DownloadManager) update.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download request is expected from a single click.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        String apk = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
        // The APK URL is checked by substrings, so the host and the order of the other query
        // parameters do not matter.
        assertTrue(apk, apk.contains("/api/2/apps/pt.inm.bancomais?format=apk&"));
        // app_version=1 is the installed version code from the manifest, as the class comment
        // states.
        assertTrue(apk, apk.contains("&app_version=1"));
    }

    @Test
    public void noUpdateIsOfferedWhenTheInstalledVersionIsTheNewest() {
        // This must run before the check starts, so that the only version left is no newer than
        // the installed one.
        server.getBank().getAppVersions("pt.inm.bancomais").removeIf(version -> version.getVersion() > 1);
        LoginScreen screen = startLoginScreen();
        HockeyKit.checkForUpdate(screen, R.mipmap.ic_launcher);

        // Waits for the logged answer so that the null checks below are not made before the
        // response arrives; idle() then runs any work the answer posted.
        waitFor(HockeyKitTest::answered);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
