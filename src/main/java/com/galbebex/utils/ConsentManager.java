/*
 * Shows the ads consent form with personalized and non-personalized options and a privacy-policy
 * URL read from resources. `showForm` builds the form, stores it, and starts loading it. When
 * loading finishes, the loaded callback shows it through `loadForm`. Closing the form notifies the
 * `ConsentListener` whatever status was chosen; load errors are only logged. If the resource URL
 * is malformed, the builder receives a null URL.
 */
package com.galbebex.utils;

import android.content.Context;
import android.util.Log;

import app.core.listeners.ConsentListener;
import com.galbebex.frasespositivas.R;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentManager {
    private Context context;
    private ConsentForm form;
    private ConsentListener listener;

    public ConsentManager(Context context, ConsentListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Guards against a callback arriving before a form has been built.
     */
    private void loadForm() {
        if (form != null) form.show();
    }

    /**
     * Asks the consent SDK's shared instance for the current request's location status.
     */
    public Boolean isEeaUser() {
        // True when the user's request location is in the EEA or unknown.
        return  ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }

    public void showForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(context.getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        ConsentForm.Builder builder = new ConsentForm.Builder(context, privacyUrl);
        builder.withListener(new ConsentFormListener() {

            @Override
            public void onConsentFormLoaded() {
                loadForm();
            }

            @Override
            public void onConsentFormOpened() {

            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAds) {
                Log.d("consentStatus_form", consentStatus.toString());
                // Called for every close, so the listener must read the stored consent itself if
                // it needs the chosen status.
                listener.onConsentUpdated();
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                Log.d("errorDescription", errorDescription);
            }
        });

        builder.withPersonalizedAdsOption();
        builder.withNonPersonalizedAdsOption();
        // The form is stored before `load()` so the loaded callback can reach it through
        // `loadForm`.
        form = builder.build();
        form.load();
    }
}
