package pt.inm.bancomais.applications;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.android.volley.DefaultRetryPolicy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import pt.inm.bancomais.R;
import pt.inm.banka.webrequests.WebRequestsContainer;
import pt.inm.inmhockeykit.android.HockeyKit;
import unnamed.HeaderResponseHandler;
import unnamed.PermissiveValidator;
import unnamed.RequestErrorListener;
import unnamed.RequestProgressListener;
import unnamed.WebRequests2;

/**
 * Start-up of the app: the web-request layer, the image loader and the typefaces the views read.
 * Every endpoint comes from the base_url string, which names the server.
 */
public class BancoMaisApplication extends Application {

    private static final String CURRENCY = "MZN";
    private static final int REQUEST_TIMEOUT = 30000;

    private static BancoMaisApplication instance;

    /**
     * FontManager keys 1..12 (5 is the default); AutoResizeTextView reads the same faces as
     * typefaceStyle1..12. Set in onCreate, before any view is inflated.
     */
    public static Typeface typeface1, typeface2, typeface3, typeface4, defaultTypeface, typeface6,
            typeface7, typeface8, typeface9, typeface10, typeface11, typeface12;
    public static Typeface typefaceStyle1, typefaceStyle2, typefaceStyle3, typefaceStyle4,
            typefaceStyle5, typefaceStyle6, typefaceStyle7, typefaceStyle8, typefaceStyle9,
            typefaceStyle10, typefaceStyle11, typefaceStyle12;
    public static Typeface valueTypeface, selectedValueTypeface;

    public static BancoMaisApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // First: UrlParams and HeaderResponseHandler copy the instance when they load.
        instance = this;

        loadTypefaces();

        String baseUrl = getString(R.string.base_url);
        WebRequestsContainer.init(baseUrl, baseUrl, baseUrl, getAppVersion(), false);
        WebRequests2.init(new HeaderResponseHandler(), new RequestErrorListener(),
                new RequestProgressListener(), new PermissiveValidator(),
                new DefaultRetryPolicy(getRequestTimeout(), 0, 0), this, true);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        HockeyKit.init(this, getString(R.string.app_name), baseUrl + "/", true);
    }

    /**
     * The keys follow the Roboto faces (thin, light, regular, medium, bold, black, each then
     * italic); the four DejaVu faces in assets/fonts stand in for them.
     */
    private void loadTypefaces() {
        Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSans.ttf");
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSans-Bold.ttf");
        Typeface light = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSans-ExtraLight.ttf");
        Typeface italic = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSans-Oblique.ttf");

        typefaceStyle1 = typeface1 = light;
        typefaceStyle2 = typeface2 = italic;
        typefaceStyle3 = typeface3 = light;
        typefaceStyle4 = typeface4 = italic;
        typefaceStyle5 = defaultTypeface = regular;
        typefaceStyle6 = typeface6 = italic;
        typefaceStyle7 = typeface7 = regular;
        typefaceStyle8 = typeface8 = italic;
        typefaceStyle9 = typeface9 = bold;
        typefaceStyle10 = typeface10 = bold;
        typefaceStyle11 = typeface11 = bold;
        typefaceStyle12 = typeface12 = bold;

        valueTypeface = regular;
        selectedValueTypeface = bold;
    }

    private String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getCurrency() {
        return CURRENCY;
    }

    public String getDefaultCurrency() {
        return getCurrency();
    }

    /**
     * Payments list only the accounts in the app's currency.
     */
    public String getAccountFilterValue() {
        return getCurrency();
    }

    public int getRequestTimeout() {
        return REQUEST_TIMEOUT;
    }
}
