/*
 * Exercises the quote detail screen, which receives a list of quotes plus the id to open, and
 * pages through them. Each test opens it with the first five quotes as the backend serves them. It
 * then checks one action against both the screen and the backend's live state: view counting,
 * sharing with the ad shown on return, copying, liking, favouriting, reporting, and the ad page
 * inserted into the pager. Server-side effects arrive through background requests and are awaited
 * with waitFor. Toasts, the clipboard and the favourites database are read at once.
 */
package com.galbebex.frasespositivas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galbebex.utils.AppConfig;
import com.galbebex.utils.CustomViewPager;
import com.galbebex.utils.QuotesDatabase;
import com.galbebex.utils.SessionManager;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.core.models.ExtraSettings;
import app.core.models.Quote;

@RunWith(RobolectricTestRunner.class)
public class QuoteDetailsTextTest extends TestSupport {
    /**
     * The quotes passed to every opened screen, rebuilt for each test from that test's fresh
     * backend.
     */
    private ArrayList<Quote> quotes;

    @Before
    public void setUp() {
        quotes = serverQuotes(5);
    }

    private QuoteDetailsText open(String id) {
        // The screen takes the whole list as a Serializable extra under arr, and the quote to show
        // under id.
        Intent intent = new Intent().putExtra("arr", quotes).putExtra("id", id);
        return Robolectric.buildActivity(QuoteDetailsText.class, intent).setup().get();
    }

    private JsonObject serverQuote(String id) {
        // Finds the quote at position id - 1, which works only while the backend keeps its quotes
        // in id order starting at 1. Integer.parseInt throws on a non-numeric id.
        return backend.state().getAsJsonArray("quotes").get(Integer.parseInt(id) - 1).getAsJsonObject();
    }

    @Test
    public void opensOnTheQuoteOfItsIdAndCountsAView() throws Exception {
        QuoteDetailsText activity = open("2");
        // Id 2 is the second of the five passed quotes, so the pager must start on page 1.
        assertEquals(1, ((CustomViewPager) activity.findViewById(R.id.view_pager_text)).getCurrentItem());
        // Opening sends get_text_single_quotes_id, and the backend adds one to that quote's views
        // each time it answers.
        waitFor(() -> serverQuote("2").get("views").getAsString().equals("81"));
        // The screen's own copy of quote 2 must also show the server's new count once the reply
        // has been handled.
        waitFor(() -> activity.arrQuote.get(1).getViews().equals("81"));
    }

    @Test
    public void sharesTheQuoteWithTheStoreLinkAndShowsTheAppOpenAdOnReturn() throws Exception {
        // Turns on ad fill so an app-open ad can load; stopBackend turns it off again after each
        // test.
        MobileAds.fillForTesting(true);
        ActivityController<QuoteDetailsText> controller = Robolectric.buildActivity(QuoteDetailsText.class,
                new Intent().putExtra("arr", quotes).putExtra("id", "1")).setup();
        QuoteDetailsText activity = controller.get();
        activity.findViewById(R.id.button_share_text).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the quote, a blank line, then the app name and its store address.
        assertEquals(quotes.get(0).getTextQuote() + "\n\nFrases Positivas - https://play.google.com/store/apps/details?id=com.galbebex.frasespositivas",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The first return loads an app-open ad (none was loaded at the start), the second shows it.
        controller.pause().stop().restart().start().resume();
        // A condition that already holds still idles the main looper once, draining work queued by
        // the resume before the check.
        waitFor(() -> true);
        assertNull(dialog("Ad"));
        activity.findViewById(R.id.button_share_text).performClick();
        controller.pause().stop().restart().start().resume();
        // The ad loaded on the first return is ready by now, so this return shows it in a dialog
        // with the text Ad.
        assertNotNull(dialog("Ad"));
        assertEquals(3, new SessionManager(activity).getAppOpenToken());
    }

    @Test
    public void copiesTheQuote() {
        QuoteDetailsText activity = open("1");
        activity.findViewById(R.id.button_copy_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the bare quote text, without the app name and store address that sharing
        // adds.
        assertEquals(quotes.get(0).getTextQuote(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Quote copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeThenUnlikeFollowTheServer() throws Exception {
        QuoteDetailsText activity = open("1");
        FloatingActionButton like = activity.findViewById(R.id.button_likeDislike_text);
        // Each tap sends get_text_like with this device's id. The backend adds a like only if the
        // device has not liked the quote yet, and removes one only if it had, so the count goes
        // from 12 to 13 and back.
        like.performClick();
        // The button label must follow the count in the server's reply.
        waitFor(() -> like.getLabelText().equals("13"));
        assertTrue(activity.arrQuote.get(0).isLiked());
        assertEquals("13", serverQuote("1").get("likes").getAsString());
        like.performClick();
        waitFor(() -> like.getLabelText().equals("12"));
        assertFalse(activity.arrQuote.get(0).isLiked());
        assertEquals("12", serverQuote("1").get("likes").getAsString());
    }

    @Test
    public void favouriteOnThenOff() {
        QuoteDetailsText activity = open("3");
        // Built on the activity's context, so it reads the same database the screen writes to.
        QuotesDatabase db = new QuotesDatabase(activity);
        // Calls the menu handler directly. The same item toggles: it adds the quote when absent
        // and removes it when present.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_fav));
        assertTrue(db.quoteExists("3"));
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        // One text favourite, the one just added, since each test starts with empty app storage.
        assertEquals(1, db.getQuotesByType("text").size());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_fav));
        assertFalse(db.quoteExists("3"));
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportIsRefusedWhenEmptyOrWithoutPremiumAndSentWithPremium() throws Exception {
        QuoteDetailsText activity = open("4");
        activity.findViewById(R.id.button_report_text).performClick();
        EditText text = activity.reportDialog.findViewById(R.id.et_report);
        View submit = activity.reportDialog.findViewById(R.id.button_report_submit);
        // An empty reason must be refused before any premium check.
        submit.performClick();
        assertEquals("Please write why you report this quote", ShadowToast.getTextOfLatestToast());
        text.setText("Not positive");
        submit.performClick();
        // Without premium the report is refused in the app. The empty reports array shows that no
        // request reached the backend.
        assertEquals("This feature needs premium access", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.state().getAsJsonArray("reports").size());

        // The dialog stays open after both refusals, so the same submit button is pressed again.
        // The backend's quotes_report needs a non-empty user_id, which comes from the
        // ExtraSettings set next.
        AppConfig.premium = true;
        AppConfig.extraSettings = new ExtraSettings("1", "Demo User", "demo@example.com", "");
        submit.performClick();
        // The dialog closes once the backend has accepted the report.
        waitFor(() -> !activity.reportDialog.isShowing());
        JsonObject report = backend.state().getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals("4", report.get("quote_id").getAsString());
        assertEquals("Not positive", report.get("report").getAsString());
        // Matches the first value of the ExtraSettings set above.
        assertEquals("1", report.get("user_id").getAsString());
    }

    @Test
    public void adSlotAfterTheFourthQuoteUnlocksThePagerWhenTheLoadEnds() throws Exception {
        QuoteDetailsText activity = open("1");
        // Five quotes plus one ad entry make six. The ad takes index 4, right after the fourth
        // quote, which pushes the fifth quote to index 5.
        assertEquals(6, activity.arrQuote.size());
        assertTrue(activity.arrQuote.get(4).isAd());
        CustomViewPager pager = activity.findViewById(R.id.view_pager_text);
        MobileAds.fillForTesting(true);
        // Moving onto the ad page must start its native ad load.
        pager.setCurrentItem(4);
        // The pager tags each page view with this prefix and its position, which is how the ad
        // page is found here.
        View page = pager.findViewWithTag("ENCHANTED_VIEWPAGER_POSITION4");
        assertEquals(View.VISIBLE, page.findViewById(R.id.loader).getVisibility());
        // While the ad loads, the loader shows and the floating action menu is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.floating_menu).getVisibility());
        waitFor(() -> page.findViewById(R.id.loader).getVisibility() == View.GONE);
        // Once loading ends, the loader is gone and the native ad container holds one view.
        assertEquals(1, ((android.view.ViewGroup) page.findViewById(R.id.native_ad)).getChildCount());
    }
}
