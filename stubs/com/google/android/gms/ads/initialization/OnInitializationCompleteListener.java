// Stand-in for the Mobile Ads SDK (not usable here without Google Play services): initialization callback.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
