/*
 * Base for the screen tests. Before each test it starts a new local backend on a free loopback
 * port, points the app at it through a system property, gives the device an ANDROID_ID, and
 * restores AppConfig's static settings. After each test it resets the ad-test switches and stops
 * the server. Subclasses read and change the backend's state directly and use the static helpers
 * to pump the main looper, fill and lay out the main list, tap drawer items and find open dialogs.
 */
package com.galbebex.frasespositivas;

import static org.junit.Assert.fail;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.utils.AppConfig;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.core.models.Quote;
import backend.QuotesBackend;

/** Each test gets a fresh backend replacement; helpers wait for the app's calls to it and read the screens. */
abstract class TestSupport {
    /**
     * Replaced by startBackend before each test, so data changed by one test never reaches the
     * next.
     */
    protected QuotesBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = start();
    }

    @After
    public void stopBackend() {
        // Tests turn these switches on; resetting them here keeps ad fill and the EEA flag from
        // carrying into the next test.
        MobileAds.fillForTesting(false);
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setLocationInEeaForTesting(false);
        backend.stop();
    }

    /** A fresh backend on a free port, the app pointed at it, and the settings of a fresh start. */
    static QuotesBackend start() throws Exception {
        // Port 0 lets the system pick any free port, so runs never collide on a fixed one. The
        // server binds only to the loopback address.
        QuotesBackend backend = QuotesBackend.start(0);
        System.setProperty("quotes.host", backend.host());
        // A device has an ANDROID_ID; Robolectric's has none until it is set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // AppConfig's fields are static and keep their values across tests in one JVM, so each is
        // reset here. The reset state is logged out, not premium, ads shown, and the click counter
        // at 0 of a limit of 5.
        AppConfig.adsRemoved = false;
        AppConfig.premium = false;
        AppConfig.extraSettings = null;
        AppConfig.appInfo = null;
        AppConfig.bannerEnabled = true;
        AppConfig.interEnabled = true;
        AppConfig.clickCount = 0;
        AppConfig.clickLimit = 5;
        return backend;
    }

    /** The backend's first n quotes, as the app's lists receive them. */
    ArrayList<Quote> serverQuotes(int n) {
        // Reads the live state, so quotes already changed earlier in the same test come back
        // changed.
        ArrayList<Quote> all = new Gson().fromJson(backend.state().get("quotes"), new TypeToken<ArrayList<Quote>>() {}.getType());
        // subList is only a view and is not Serializable, so it is copied into an ArrayList that
        // tests can pass as an intent extra. An n larger than the number of quotes throws
        // IndexOutOfBoundsException.
        return new ArrayList<>(all.subList(0, n));
    }

    /** The fragment's list once it holds count items, laid out. */
    static RecyclerView list(MainActivity activity, int count) throws Exception {
        waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            // The list is null until the fragment's view exists; from then on its adapter is
            // assumed to be set.
            return list != null && list.getAdapter().getItemCount() == count;
        });
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Measuring and placing the list in a 320 by 400 box creates holders for the rows that
        // fit. Positions beyond the box get no holder.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        return list;
    }

    static String text(RecyclerView list, int position) {
        // Null for a position that was not laid out, which then fails here with a
        // NullPointerException.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_item_text)).getText().toString();
    }

    /** A tap on the drawer's item. */
    static void select(MainActivity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Calls the activity's listener directly, so no drawer has to open or animate.
        activity.onNavigationItemSelected(nav.getMenu().findItem(itemId));
    }

    /** The showing dialog that shows this text, or null. */
    static Dialog dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs that were shown earlier and have since been
            // dismissed, hence the isShowing check.
            if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) return d;
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // Matches a TextView's whole text exactly, then searches the child views depth first.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs tasks posted to the main looper, such as callbacks from background requests,
            // before each check. A condition that already holds still gets one idle pass.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            // The sleep gives background threads time to finish their requests between passes.
            Thread.sleep(20);
        }
    }
}
