/*
 * Collects helpers shared by the screens. getApiRequest builds every API request body from fifteen
 * positional values, and ApiTask callers across the app depend on that order. clickLogin and
 * getUserId read and change the login state kept in AppConfig. Banner loading also checks
 * AppConfig flags. A ResultListener given at construction is told when a logout or an access
 * refusal happens.
 */
package com.galbebex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.galbebex.frasespositivas.LoginActivity;
import com.galbebex.frasespositivas.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The screens' shared helpers: window style, API requests, messages, login, banner ads. */
public class UiHelper {
    /**
     * Codes passed to ResultListener.onResult by clickLogin and requestAccess respectively.
     */
    public static final int RESULT_LOGGED_OUT = 1;
    public static final int RESULT_ACCESS_REFUSED = 2;
    /** The API's field names, in the order of getApiRequest's fields. */
    private static final String[] FIELDS = {"device_id", "quote_id", "cat_id", "like", "name", "type", "email",
            "password", "quote_text", "extra", "user_id", "report"};

    /** Told what became of an action: a RESULT_ code and a message. */
    public interface ResultListener {
        void onResult(int resultCode, String message);
    }

    private final Context context;
    private final ResultListener listener;

    public UiHelper(Context context) {
        this(context, null);
    }

    public UiHelper(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Lays the content out under the status bar, where the layouts' StatusBarView takes its place. */
    public void applyWindowLayout(Window window) {
        // Needs the matching style from applyWindowStyle, so that the content drawn under the
        // status bar shows through a transparent bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** A transparent status bar, so that the StatusBarView's colour shows through it. */
    public void applyWindowStyle(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** An API request: the method, the page and the fields; the file as a part when there is one. */
    public RequestBody getApiRequest(String method, int page, String deviceId, String quoteId, String catId, String like,
                                     String name, String type, String email, String password, String quoteText,
                                     String extra, String userId, String report, File file) {
        // Every field is always sent, so unused ones go out as empty strings. Example: forgot_pass
        // sends method_name=forgot_pass, page=0, email set to the typed address, and the other
        // eleven fields empty.
        String[] values = {deviceId, quoteId, catId, like, name, type, email, password, quoteText, extra, userId, report};
        // Without a file the body is URL-encoded form data. With a file the same fields become
        // multipart parts, and the file is added last as the part named file under its own name.
        if (file == null) {
            FormBody.Builder form = new FormBody.Builder().add("method_name", method).add("page", String.valueOf(page));
            for (int i = 0; i < FIELDS.length; i++) form.add(FIELDS[i], values[i]);
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("method_name", method).addFormDataPart("page", String.valueOf(page));
        for (int i = 0; i < FIELDS.length; i++) multipart.addFormDataPart(FIELDS[i], values[i]);
        // The file is sent as generic binary, so the server cannot rely on its content type.
        multipart.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return multipart.build();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Returns false both when no network is active and when the active one is not connected.
        return info != null && info.isConnected();
    }

    public void showErrorDialog(String title, String msg) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String msg) {
        // Shows the same toast as showToast.
        showToast(msg);
    }

    /** Logged out: opens the login screen. Logged in: logs out and tells the listener. */
    public void clickLogin() {
        // AppConfig.adsRemoved serves as the logged-in flag here. When it is false, the login
        // screen opens and nothing else changes.
        if (!AppConfig.adsRemoved) {
            context.startActivity(new Intent(context, LoginActivity.class).putExtra("from", "app"));
            return;
        }
        // Logging out clears the saved logged flag and the in-memory user, so getUserId returns ""
        // again and ads come back.
        new SessionManager(context).setIsLogged(false);
        AppConfig.adsRemoved = false;
        AppConfig.extraSettings = null;
        if (listener != null) listener.onResult(RESULT_LOGGED_OUT, context.getString(R.string.logout));
    }

    /** The logged-in user's id, "" when nobody is logged in. */
    public String getUserId() {
        // Example: after a logout extraSettings is null, so upload requests go out with an empty
        // user_id.
        return AppConfig.extraSettings != null ? AppConfig.extraSettings.getId() : "";
    }

    /** A banner in the container when banners are on and ads not removed; else the container stays empty. */
    public void loadBannerAd(LinearLayout container) {
        // The container is cleared first, so calling this again replaces the old banner instead of
        // adding a second one.
        container.removeAllViews();
        if (AppConfig.bannerEnabled && !AppConfig.adsRemoved) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConfig.adBannerId);
            container.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    public GradientDrawable getRoundDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is 24 dp converted to pixels, for example 48 px at density 2.0.
        drawable.setCornerRadius(24 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }

    /** The feature needs premium access: tells the user, and the listener of the refusal. */
    public void requestAccess() {
        String msg = context.getString(R.string.premium_required);
        showToast(msg);
        if (listener != null) listener.onResult(RESULT_ACCESS_REFUSED, msg);
    }

    /** An image address as stored: relative to AppConfig.imagesUrl when it lies there. */
    public String toStoredValue(String path) {
        // Example with imagesUrl U: U followed by a.jpg becomes a.jpg, while an address not
        // starting with U, or null, is returned unchanged.
        return path != null && path.startsWith(AppConfig.imagesUrl) ? path.substring(AppConfig.imagesUrl.length()) : path;
    }

    /** The full image address of a stored value. */
    public String fromStoredValue(String value) {
        // Reverses toStoredValue: a.jpg becomes U followed by a.jpg. Null, empty and full
        // addresses containing :// are returned as they are.
        return value == null || value.isEmpty() || value.contains("://") ? value : AppConfig.imagesUrl + value;
    }
}
