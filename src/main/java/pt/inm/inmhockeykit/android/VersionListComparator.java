/*
 * Orders app version entries by their integer version, lowest first, returning 1, -1 or 0 as the
 * first version is greater, smaller or equal.
 */
package pt.inm.inmhockeykit.android;

import java.util.Comparator;

import pt.inm.inmhockeykit.android.communication.entities.AppVersionEntity;

public class VersionListComparator implements Comparator<AppVersionEntity> {
    @Override
    public int compare(AppVersionEntity firstApp,
                       AppVersionEntity secondtApp) {

        // Left at 0 when both versions are equal, so equal entries compare as ties.
        int last_app_version = 0;
        if (firstApp.getVersion() > secondtApp.getVersion()) {
            last_app_version = 1;
        } else {
            if (firstApp.getVersion() < secondtApp.getVersion()) {
                last_app_version = -1;
            }
        }
        return last_app_version;
    }
}
