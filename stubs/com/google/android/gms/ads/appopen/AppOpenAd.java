// Stand-in for the Mobile Ads SDK (not usable here without Google Play services): an app-open ad shown as a plain full-screen "Ad" dialog.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    /**
     * The orientation and ad unit id are ignored, so every request shows the same full-screen
     * dialog.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            final AppOpenAdLoadCallback callback) {
        // This package cannot see the package-private fill flag, so the fill/no-fill decision and
        // the main-thread post are taken from AdLoader, which reads that flag.
        new AdLoader.Builder(context, adUnitId)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        callback.onAppOpenAdLoaded(new AppOpenAd() {
                            @Override
                            public void show(Activity activity, final FullScreenContentCallback contentCallback) {
                                showAdDialog(activity, contentCallback);
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        callback.onAppOpenAdFailedToLoad(errorCode);
                    }
                })
                .build()
                .loadAd(request);
    }

    public abstract void show(Activity activity, FullScreenContentCallback callback);

    private static void showAdDialog(Activity activity, final FullScreenContentCallback callback) {
        AdStandIn.showAdDialog(activity, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(int errorCode) {
        }
    }
}
