/*
 * Applies a chosen app language to a Context and remembers it in the default shared preferences.
 * setDefaultLocale and setLocale read the stored language first, so a saved choice overrides what
 * they are given. updateLocale then saves the language, strips any region part and updates
 * resources on the path for the running API level. Callers must use the returned Context, because
 * on API 24 and later it is a new one.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleHelper {

    /**
     * The device language is used only when no language has been saved yet.
     */
    public static Context setDefaultLocale(Context ctx) {
        String def = Locale.getDefault().getLanguage();
        def = getPersistedLanguage(ctx, def);
        return updateLocale(ctx, def);
    }

    public static Context setLocale(Context ctx, String language) {
        // A saved language wins over the argument: if "pt" was saved, passing "en" still applies
        // "pt".
        String lang = getPersistedLanguage(ctx, language);
        return updateLocale(ctx, lang);
    }

    public static Context updateLocale(Context ctx, String language) {
        // A null or empty language leaves the context unchanged and saves nothing.
        if (!TextUtils.isEmpty(language)) {
            // The full value, such as "pt-PT", is saved, while only the language part is applied
            // below.
            persistLanguage(ctx, language);
            String lang = getLanguageCode(language);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ctx = updateResourcesApi24(ctx, lang);
            } else {
                ctx = updateResourcesLegacy(ctx, lang);
            }
        }
        return ctx;
    }

    public static String getPersistedLanguage(Context ctx, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        return preferences.getString("Locale.Helper.Selected.Language", defaultLanguage);
    }

    public static void persistLanguage(Context ctx, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Locale.Helper.Selected.Language", language);
        editor.apply();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResourcesApi24(Context ctx, String lang) {
        Locale locale = new Locale(lang);
        // This also changes the JVM default locale, which affects locale-dependent formatting
        // elsewhere in the process.
        Locale.setDefault(locale);
        Configuration configuration = ctx.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        // The original context keeps its old resources; only the returned context sees the new
        // locale.
        return ctx.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context ctx, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = ctx.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        // setLayoutDirection exists only from API 17, so older devices keep the existing
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }
        // Before API 24 the existing Resources are updated in place, so the same context is
        // returned.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return ctx;
    }

    /**
     * Splits on "-": "pt-PT" gives "pt" and "en" stays "en". Null or empty input gives "".
     */
    public static String getLanguageCode(String language) {
        //for instance: pt-PT
        //the code should be pt

        return TextUtils.isEmpty(language) ? "" : language.split("-")[0];
    }
}
