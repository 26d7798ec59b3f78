// Stand-in for the Mobile Ads SDK (not usable here without Google Play services): full-screen ad callbacks.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
