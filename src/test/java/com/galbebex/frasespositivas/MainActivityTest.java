/*
 * Robolectric tests of MainActivity's screens. They cover the home list and its detail intent,
 * page-by-page loading that continues after the back stack, the drawer lists in server order,
 * categories, favourites from the local database, the exit dialog, and the login item. The helpers
 * list, select and text come from TestSupport. A call like list(activity, n) is used as the point
 * where the current list holds n rows.
 */
package com.galbebex.frasespositivas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.utils.AppConfig;
import com.galbebex.utils.QuotesDatabase;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.core.models.ExtraSettings;
import app.core.models.Quote;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {

    @Test
    public void appStartsOnHomeAndATapOpensTheDetailsWithTheList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = list(activity, 10);
        assertEquals("Home", activity.getSupportActionBar().getTitle());
        assertTrue(activity.findViewById(R.id.nav_home).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_bottom_bar).getVisibility());
        // Row 2 holds the third quote, whose id is "3".
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuoteDetailsText.class.getName(), details.getComponent().getClassName());
        assertEquals("3", details.getStringExtra("id"));
        assertEquals(10, ((ArrayList<?>) details.getSerializableExtra("arr")).size());
    }

    @Test
    public void theEndOfTheListAsksForTheNextPageAlsoAfterComingBack() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = list(activity, 10);
        // Scrolling to the last of 10 rows triggers the scroll listener's request for the next
        // page, giving 20.
        list.scrollToPosition(9);
        list(activity, 20);
        JsonObject extra = backend.state().getAsJsonArray("quotes").get(0).getAsJsonObject().deepCopy();
        extra.addProperty("id", "21");
        extra.addProperty("text_quote", "Page three");
        // A 21st quote is added to the backend so that a third page has exactly one row.
        backend.state().getAsJsonArray("quotes").add(extra);
        select(activity, R.id.nav_latest);
        list(activity, 10);
        // Coming back restores the home fragment with its 20 retained rows. Reaching row 19 must
        // ask for page 2 through the pagesBefore offset rather than page 1 again.
        activity.onBackPressed();
        list(activity, 20).scrollToPosition(19);
        // Row 20 holding the new quote shows that the page after the retained ones was fetched.
        assertEquals("Page three", text(list(activity, 21), 20));
    }

    @Test
    public void drawerListsFollowTheServersOrders() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list(activity, 10);
        select(activity, R.id.nav_topLiked);
        // The bottom bar shows only on home and disappears for the other drawer lists.
        assertEquals(View.GONE, activity.findViewById(R.id.home_bottom_bar).getVisibility());
        assertEquals("You are stronger than the moment you are in.", text(list(activity, 10), 0));
        activity.findViewById(R.id.nav_recommended).performClick();
        assertEquals("Recommended", activity.getSupportActionBar().getTitle());
        // Recommended puts the backend's ninth quote first, so the order comes from the server,
        // not the local list.
        assertEquals(backend.state().getAsJsonArray("quotes").get(8).getAsJsonObject().get("text_quote").getAsString(),
                text(list(activity, 10), 0));
    }

    @Test
    public void categoriesThenACategorysQuotes() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list(activity, 10);
        activity.findViewById(R.id.nav_category).performClick();
        assertTrue(activity.findViewById(R.id.nav_category).isSelected());
        RecyclerView categories = list(activity, 4);
        assertEquals("Love", text(categories, 2));
        // Tapping the third category opens its quotes under the category's name.
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        RecyclerView quotes = list(activity, 5);
        assertEquals("Love", activity.getSupportActionBar().getTitle());
        assertEquals("Love grows where patience is planted.", text(quotes, 0));
        // Back from a category returns to the category list and its title.
        activity.onBackPressed();
        assertEquals("Categories", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void favouritesComeFromTheDatabase() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Quote saved = new Quote("7", "3", "Love", "", "", "Kept quote", "1", false, "0", "2");
        // Inserted straight into the database, so the favourites list must read it from there, not
        // from the server.
        new QuotesDatabase(activity).insertQuote(saved, activity.getString(R.string.text));
        select(activity, R.id.nav_fav);
        assertEquals("Kept quote", text(list(activity, 1), 0));
    }

    @Test
    public void backFromHomeShowsTheExitDialogWhoseExitFinishes() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list(activity, 10);
        activity.onBackPressed();
        // The exit view is looked up before the share click, from the dialog shown by back on
        // home.
        View exit = ShadowDialog.getLatestDialog().findViewById(R.id.exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_app).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share intent carries a fixed promotional text.
        assertEquals("Get Daily Quotes With: https://play.google.com/store/apps/details?id=com.galbebex.frasespositivas",
                share.getStringExtra(Intent.EXTRA_TEXT));
        exit.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginItemOpensTheLoginScreenOrLogsOut() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // With no user logged in, the item opens the login screen with the "from"="app" extra.
        select(activity, R.id.nav_login);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("app", login.getStringExtra("from"));

        AppConfig.adsRemoved = true;
        // Marks a user as logged in before a new activity starts, so its drawer is built in the
        // logged-in state.
        AppConfig.extraSettings = new ExtraSettings("1", "Demo User", "demo@example.com", "");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        nav = activity.findViewById(R.id.nav_view);
        assertEquals("Logout", nav.getMenu().findItem(R.id.nav_login).getTitle());
        assertTrue(nav.getMenu().findItem(R.id.nav_profile).isVisible());
        select(activity, R.id.nav_login);
        // Selecting the item while logged in logs out. Ads come back, the title returns to "Login"
        // and the profile item is hidden.
        assertFalse(AppConfig.adsRemoved);
        assertEquals("Login", nav.getMenu().findItem(R.id.nav_login).getTitle());
        assertFalse(nav.getMenu().findItem(R.id.nav_profile).isVisible());
    }
}
