/*
 * Turns the get_app_details answer into global settings in AppConfig on the main thread, and
 * always ends by telling the listener. Settings change only when status and code are both "1". On
 * failure, AppConfig keeps whatever it held before.
 */
package quotes.app.tasks;

import com.galbebex.utils.AppConfig;

import org.json.JSONObject;

import app.core.models.AppInfo;
import okhttp3.RequestBody;
import quotes.app.listeners.AppDetailsListener;

/** get_app_details: on success fills AppConfig.appInfo and the ad settings from the answer. */
public class AppDetailsTask extends ApiTask {
    private final AppDetailsListener listener;

    public AppDetailsTask(AppDetailsListener listener, RequestBody body) {
        super(body);
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        listener.onStart();
    }

    @Override
    protected void onEnd(JSONObject res) {
        // Defaults to "0" so a missing code counts as failure.
        String code = res.optString("code", "0");
        if (status(res).equals("1") && code.equals("1")) {
            // Both objects are read only on success. The success branch relies on the server
            // sending them.
            JSONObject app = res.optJSONObject("app"), ads = res.optJSONObject("ads");
            AppConfig.appInfo = new AppInfo(app.optString("name"), app.optString("logo"), app.optString("desc"),
                    app.optString("version"), app.optString("author"), app.optString("contact"),
                    app.optString("email"), app.optString("website"), app.optString("privacy"),
                    app.optString("developed"));
            AppConfig.adPublisherId = ads.optString("ad_pub");
            AppConfig.adBannerId = ads.optString("ad_banner");
            AppConfig.adInterId = ads.optString("ad_inter");
            // An empty or missing ad_native leaves the current adNativeId in place instead of
            // blanking it.
            if (!ads.optString("ad_native").isEmpty()) AppConfig.adNativeId = ads.optString("ad_native");
            // parseBoolean is true only for "true", in any letter case. Any other text, or a
            // missing key, turns the banner off.
            AppConfig.bannerEnabled = Boolean.parseBoolean(ads.optString("isbanner"));
            AppConfig.interEnabled = Boolean.parseBoolean(ads.optString("isinter"));
            // Falls back to 5 clicks when the key is missing. For example, "click": "7" sets the
            // limit to 7.
            AppConfig.clickLimit = Integer.parseInt(ads.optString("click", "5"));
        }
        // Runs whether or not the call succeeded, with status and code as read above and the
        // message defaulting to "".
        listener.onEnd(status(res), code, res.optString("msg"));
    }
}
