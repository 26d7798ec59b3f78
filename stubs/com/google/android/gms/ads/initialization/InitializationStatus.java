// Stand-in for the Mobile Ads SDK (not usable here without Google Play services): initialization status (no details).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
