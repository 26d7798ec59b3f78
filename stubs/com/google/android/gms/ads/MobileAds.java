// Stand-in for the Mobile Ads SDK (not usable here without Google Play services): initialization and the test fill switch.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    // Read by the loaders: false means every load ends in ERROR_CODE_NO_FILL.
    static boolean fillForTesting = false;

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        // Completes with no adapter statuses on a later main-thread turn, and the context is
        // ignored.
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationComplete(new InitializationStatus() {
                    });
                }
            }
        });
    }

    public static void fillForTesting(boolean fill) {
        fillForTesting = fill;
    }
}
