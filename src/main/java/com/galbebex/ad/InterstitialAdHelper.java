/*
 * Holds one shared interstitial ad and builds native-ad loaders. loadInterstitialAd must run
 * first, because until then showInterstitialAd returns without counting anything. The click count
 * lives in AppConfig, so it is shared by every screen that calls showInterstitialAd.
 */
package com.galbebex.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbebex.utils.AppConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** The interstitial shown by the click rule, and the native ads of the quote pager. */
public class InterstitialAdHelper {
    private static InterstitialAd interstitialAd;

    /** Loads the interstitial with AppConfig.adInterId; each one shown is followed by the next. */
    public static void loadInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AppConfig.adInterId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads the same InterstitialAd object after each close, so the next click limit
                // can show again without another loadInterstitialAd.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Counts a click; at AppConfig.clickLimit clicks the loaded interstitial is shown and the count
     * starts again. Nothing is counted or shown with ads removed or interstitials off.
     */
    public static void showInterstitialAd() {
        if (AppConfig.adsRemoved || !AppConfig.interEnabled || interstitialAd == null) return;
        AppConfig.clickCount++;
        // Worked example with clickLimit 3: the first and second clicks only count, and the third
        // reaches 3, shows the ad and resets the count to 0. If the ad is not loaded when the
        // limit is reached, the count keeps rising and the first click after loading shows it.
        if (AppConfig.clickCount >= AppConfig.clickLimit && interstitialAd.isLoaded()) {
            AppConfig.clickCount = 0;
            interstitialAd.show();
        }
    }

    /** A native ad loader whose ad's headline fills the container. */
    public static AdLoader buildNativeAdLoader(Context context, String adUnitId, View container, AdListener listener) {
        // container must be a ViewGroup because of the casts. Nothing loads until the caller calls
        // loadAd on the returned loader, and each ad replaces the container's earlier views with
        // one centred headline.
        return new AdLoader.Builder(context, adUnitId).forUnifiedNativeAd(ad -> {
            TextView headline = new TextView(context);
            headline.setText(ad.getHeadline());
            headline.setGravity(Gravity.CENTER);
            ((ViewGroup) container).removeAllViews();
            ((ViewGroup) container).addView(headline, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }).withAdListener(listener).build();
    }
}
