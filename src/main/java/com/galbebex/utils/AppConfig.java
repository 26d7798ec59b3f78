package com.galbebex.utils;

import android.net.Uri;

import app.core.models.AppInfo;
import app.core.models.ExtraSettings;

/**
 * Process-wide mutable settings. They start at these defaults each launch, and
 * QuotesDatabase.loadAbout overwrites the ad fields.
 */
public class AppConfig {
    /**
     * The backend's host: the system property "quotes.host" when it is set (a server on this
     * machine), else the app's own.
     */
    public static String host() {
        return System.getProperty("quotes.host", "https://quotes-backend.example/");
    }

    private static String baseUrl = host() + "Frases/Frases_Millonarias/";
    /**
     * Computed once when the class loads. Later changes to baseUrl do not affect it.
     */
    public static final String imagesUrl = baseUrl + "images/";

    /** The API's address, read at each call so that the host setting applies. */
    public static String apiUrl() {
        return host() + "Frases/Frases_Millonarias/api.php";
    }
    public static Boolean premium = false;
    public static String selectedCategory;
    public static Uri shareUri;

    // Info sobre la aplicacion
    public static AppInfo appInfo;

    // Info sobre los avisos y publicidad
    public static Boolean adsRemoved = false;
    public static Boolean interEnabled = true;
    public static Boolean bannerEnabled = true;
    public static Boolean nativeEnabled = false;

    public static String adPublisherId = "";
    public static String adBannerId = "";
    public static String adInterId = "";
    /**
     * Kept unless the stored ad_native value is non-empty.
     */
    public static String adNativeId = "ca-app-pub-0000000000000000/0000000000";
    public static int interstitialInterval = 5;
    public static int nativeInterval = 4;

    public static String lastShownId = "0";
    public static String lastCategory = "";

    public static int clickLimit = 5;
    public static int clickCount = 0;

    public static ExtraSettings extraSettings;
}
