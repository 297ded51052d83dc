package pt.inm.inmhockeykit.android;

import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pt.inm.inmhockeykit.android.communication.entities.AppVersionEntity;

/**
 * The screen HockeyKit opens when the user accepts an update: the icon, the app's name and the
 * published versions in the order HockeyKit sorted them. Its button hands the package's URL to the
 * platform's DownloadManager, which fetches it.
 */
public class UpdateActivity extends Activity {
	public static int iconDrawableId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
		final String appName = getIntent().getStringExtra(HockeyKit.APP_NAME_ARG);
		final String url = getIntent().getStringExtra(HockeyKit.URL_ARG);
		ArrayList<AppVersionEntity> versions = getIntent().getParcelableArrayListExtra(HockeyKit.JSON_FORMAT);

		((ImageView) findViewById(R.id.update_icon)).setImageResource(iconDrawableId);
		((TextView) findViewById(R.id.update_app_name)).setText(appName);
		ArrayList<String> rows = new ArrayList<String>();
		for (AppVersionEntity version : versions) {
			rows.add(getString(R.string.update_version_row, version.getShortversion(), version.getTitle(), version.getNotes()));
		}
		((ListView) findViewById(R.id.update_versions)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));

		findViewById(R.id.update_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
				request.setTitle(appName);
				request.setMimeType("application/vnd.android.package-archive");
				((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
			}
		});
	}
}
