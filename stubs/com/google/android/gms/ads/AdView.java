// Stand-in for the Mobile Ads SDK (not usable here without Google Play services): a banner view showing a plain "Ad" label when filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        // The size is only stored and never applied to the layout, unlike the SDK banner, which
        // measures itself to its ad size.
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdStandIn.load(adListener, new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                addView(AdStandIn.adLabel(getContext()));
            }
        });
    }
}
