/*
 * Keeps at most one app-open ad ready and shows it over the activity that was last resumed. The
 * constructor registers for activity lifecycle callbacks and starts the first load, so building
 * the manager once is enough to start it. onActivityResumed and onActivityDestroyed keep
 * currentActivity in step with the screen in front. showAd either uses up the loaded ad or starts
 * a new load.
 */
package com.galbebex.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/** Keeps one app-open ad loaded and shows it over the screen in front. */
public class AppOpenAdManager implements Application.ActivityLifecycleCallbacks {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private final Application application;
    private AppOpenAd appOpenAd;
    private Activity currentActivity;

    /**
     * Private, so instances come only from Builder, which always passes the Application.
     */
    private AppOpenAdManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public AppOpenAdManager build() {
            // Uses the application context even when an Activity is passed, so the manager does
            // not hold on to that activity.
            return new AppOpenAdManager((Application) context.getApplicationContext());
        }
    }

    /**
     * Each call starts a new load, and a successful load replaces whatever ad was stored. A failed
     * load leaves appOpenAd as it was, so the next showAd fetches again.
     */
    private void fetchAd() {
        AppOpenAd.load(application, AD_UNIT_ID, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    /** Shows the loaded ad over the screen in front, then loads the next; with none loaded, loads one. */
    public void showAd() {
        if (appOpenAd == null || currentActivity == null) {
            fetchAd();
            return;
        }
        // The field is cleared before show, so the same ad is never shown twice and a second
        // showAd while it is on screen only fetches a new one.
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        ad.show(currentActivity, new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The next ad is requested once the current one is closed, so one is ready for the
                // following showAd.
                fetchAd();
            }
        });
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference only when the destroyed activity is the tracked one. A later
        // activity that has already resumed is kept, and showAd never gets a dead activity.
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
