/*
 * Robolectric tests of application start-up and ads. They check that the database file and
 * notification channel exist, that the interstitial follows the server's click limit, and that
 * banners depend on bannerEnabled and adsRemoved. They also check that the consent dialog appears
 * only for an EEA user and that its answer replaces the banner. Ad settings come from the
 * backend's "ads" record, which a test edits before the activity loads app details.
 */
package com.galbebex.frasespositivas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.galbebex.utils.AppConfig;
import com.galbebex.utils.UiHelper;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsAndStartTest extends TestSupport {

    @Test
    public void theApplicationStartCreatesTheDatabaseAndTheNotificationChannel() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // MyApplication's start-up alone must create quotes.db; no activity has run yet.
        assertTrue(app.getDatabasePath("quotes.db").exists());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("com.developerdesing.frasesmillonarias"));
        assertNotNull(app.getAppOpenAdManager());
    }

    @Test
    public void theInterstitialShowsAtTheClickLimitAndNeverWithAdsRemoved() throws Exception {
        // Lowers the limit before MainActivity starts, so app details bring 3 instead of the
        // default.
        backend.state().getAsJsonObject("ads").addProperty("click", "3");
        MobileAds.fillForTesting(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click limit becomes 3 only once app details have arrived, so the clicks below count
        // against the server's value.
        waitFor(() -> AppConfig.clickLimit == 3);
        waitFor(() -> true);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Clicks 1 and 2 stay under the limit of 3 and show no ad. The third reaches it.
        for (int click = 1; click <= 2; click++) {
            activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_quotemaker));
            assertNull(dialog("Ad"));
        }
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_quotemaker));
        assertNotNull(dialog("Ad"));
        dialog("Ad").dismiss();
        waitFor(() -> true);

        AppConfig.adsRemoved = true;
        for (int click = 1; click <= 4; click++) activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_quotemaker));
        assertNull(dialog("Ad"));
        // clickCount must be back at 0 after the ad and stay there through four clicks while ads
        // are removed.
        assertEquals(0, AppConfig.clickCount);
    }

    @Test
    public void theBannerShowsOnlyWhenEnabledAndAdsAreNotRemoved() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout adContainer = activity.findViewById(R.id.ll_adView);
        // The first banner is added after app details arrive, hence the wait for one child.
        waitFor(() -> adContainer.getChildCount() == 1);
        assertEquals("ca-app-pub-0000000000000000/1111111111", ((AdView) adContainer.getChildAt(0)).getAdUnitId());

        UiHelper helper = new UiHelper(activity);
        AppConfig.bannerEnabled = false;
        // loadBannerAd empties the container first, so with banners disabled the existing banner
        // is removed and none is added.
        helper.loadBannerAd(adContainer);
        assertEquals(0, adContainer.getChildCount());
        AppConfig.bannerEnabled = true;
        AppConfig.adsRemoved = true;
        // Removed ads win even with banners enabled.
        helper.loadBannerAd(adContainer);
        assertEquals(0, adContainer.getChildCount());
    }

    @Test
    public void theConsentFormShowsForAnEeaUserOnlyAndItsAnswerReloadsTheBanner() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until app details are in, after which a consent dialog would already have been
        // shown if one were due.
        waitFor(() -> AppConfig.appInfo != null);
        assertNull(dialog("Consent"));

        ShadowDialog.reset();
        // Marks the user as in the EEA before a second activity starts, so only that start should
        // ask for consent.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setLocationInEeaForTesting(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> dialog("Consent") != null);
        LinearLayout adContainer = activity.findViewById(R.id.ll_adView);
        waitFor(() -> adContainer.getChildCount() == 1);
        AdView banner = (AdView) adContainer.getChildAt(0);
        ((AlertDialog) dialog("Consent")).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Passes only when a different AdView instance replaces the first, which shows that the
        // answer reloaded the banner.
        waitFor(() -> adContainer.getChildCount() == 1 && adContainer.getChildAt(0) != banner);
    }
}
