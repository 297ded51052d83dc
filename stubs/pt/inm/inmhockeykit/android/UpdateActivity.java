package pt.inm.inmhockeykit.android;

import android.app.Activity;

/**
 * Stand-in for a class of the maker's HockeyKit library that is missing from the tree: the screen
 * HockeyKit opens to download a newer version. Only what HockeyKit calls (the icon it sets); the
 * update check itself never runs in the prd build (BaseScreen).
 */
public class UpdateActivity extends Activity {
	public static int iconDrawableId;
}
