// Stand-in for the Consent SDK (no consent server here): per-process consent settings. With no consent server to
// locate the user, the request location is outside the EEA unless a test's own setLocationInEeaForTesting puts it inside.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    private static ConsentInformation instance;

    private boolean locationInEea;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return locationInEea;
    }

    public void setLocationInEeaForTesting(boolean inEea) {
        this.locationInEea = inEea;
    }
}
