/*
 * Drives four screens under Robolectric against the backend that TestSupport starts fresh for each
 * test: the quote maker, the upload screen, the settings screen and the main activity's drawer
 * lists. The tests link screens through shared state rather than through intents. A quote saved in
 * the maker must appear in the main activity's collection list, and a quote uploaded to the
 * backend must head the latest list. AppConfig globals are set just before an activity is built,
 * because start() resets them before every test.
 */
package com.galbebex.frasespositivas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbebex.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.core.models.AppInfo;
import app.core.models.ExtraSettings;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest extends TestSupport {

    /**
     * Native graphics mode makes Robolectric draw with real bitmaps. This test expects the quote
     * card to be shared as a PNG image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aQuoteMadeInTheMakerShowsInMyCollectionAndATapSharesIt() throws Exception {
        MakeQuotesActivity maker = Robolectric.buildActivity(MakeQuotesActivity.class).setup().get();
        ((EditText) maker.findViewById(R.id.et_make_quote)).setText("Made by me");
        // The card preview must follow the edit text as soon as it changes, with no button press
        // in between.
        assertEquals("Made by me", ((TextView) maker.findViewById(R.id.tv_card_quote)).getText().toString());
        maker.findViewById(R.id.button_save_quote).performClick();
        // The toast is read straight after the click without waitFor, so the test expects the save
        // to finish on the main thread during the click.
        assertEquals("Saved to my collection", ShadowToast.getTextOfLatestToast());

        // Granted before MainActivity is built, so a check for this permission during the share
        // finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(activity, R.id.nav_myCollection);
        // One item, the quote saved above, because each test runs in a fresh Robolectric
        // application with empty storage.
        RecyclerView collection = list(activity, 1);
        collection.measure(0, 0);
        collection.layout(0, 0, 320, 400);
        // Holders exist only for laid-out positions, so position 0 needs the layout above before
        // it can be clicked. A tap on a collection item starts a share rather than opening the
        // quote.
        collection.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The started activity is a chooser, and the send intent sits in its EXTRA_INTENT, as
        // Intent.createChooser packs it.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        // The stream URI ends in .png, so the card is shared as an image file by URI, not as text.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".png"));
    }

    @Test
    public void theKeyboardHeightLiftsTheMakersControls() {
        MakeQuotesActivity maker = Robolectric.buildActivity(MakeQuotesActivity.class).setup().get();
        // A 300-pixel keyboard in portrait must move the controls up by exactly its height
        // (translationY -300). A height of 0 must put them back at 0.
        maker.onKeyboardHeightChanged(300, Configuration.ORIENTATION_PORTRAIT);
        assertEquals(-300f, maker.findViewById(R.id.ll_maker_controls).getTranslationY(), 0f);
        maker.onKeyboardHeightChanged(0, Configuration.ORIENTATION_PORTRAIT);
        assertEquals(0f, maker.findViewById(R.id.ll_maker_controls).getTranslationY(), 0f);
    }

    @Test
    public void anUploadedQuoteShowsFirstInLatest() throws Exception {
        // extraSettings is null after start(), so the upload screen treats the user as logged out
        // and starts LoginActivity.
        UploadQuotes loggedOut = Robolectric.buildActivity(UploadQuotes.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        // With a non-null ExtraSettings the screen stays open. The backend's upload_text_quote
        // refuses a user_id it does not find among its users.
        AppConfig.extraSettings = new ExtraSettings("1", "Demo User", "demo@example.com", "");
        UploadQuotes upload = Robolectric.buildActivity(UploadQuotes.class).setup().get();
        Spinner category = upload.findViewById(R.id.spinner_upload_category);
        // The categories arrive asynchronously, so the spinner is used only once it holds four
        // entries.
        waitFor(() -> category.getCount() == 4);
        // Index 2 picks one of the loaded entries. The backend answers Unknown category for a
        // cat_id it does not know.
        category.setSelection(2);
        ((EditText) upload.findViewById(R.id.et_upload_quote)).setText("Uploaded today");
        upload.findViewById(R.id.button_upload_quote).performClick();
        // The activity finishes itself after a successful upload, which is how the test knows the
        // request is done.
        waitFor(upload::isFinishing);
        assertEquals("Quote uploaded", ShadowToast.getTextOfLatestToast());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the first screen's list to fill with a full page of 10, the backend's page
        // size, so switching to latest does not race the initial load.
        list(activity, 10);
        select(activity, R.id.nav_latest);
        // The backend sorts latest by date, newest first, then by higher id. The upload gets the
        // newest date in the data (or today if later) and max id + 1, so it comes first.
        RecyclerView latest = list(activity, 10);
        latest.measure(0, 0);
        latest.layout(0, 0, 320, 400);
        TextView first = latest.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_text);
        assertEquals("Uploaded today", first.getText().toString());
    }

    @Test
    public void settingsShowTheSavedAppDetails() {
        // Set before the activity is built, since the screen reads these details when it is
        // created. Only the non-empty values are looked for below.
        AppConfig.appInfo = new AppInfo("Frases Positivas", "", "Daily quotes", "1.0", "Galbebex", "Support",
                "hello@example.com", "https://example.com", "https://example.com/privacy", "Galbebex Studio");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String text = ((TextView) settings.findViewById(R.id.tv_app_details)).getText().toString();
        // Each value must appear with its label, for example the version as "Version: 1.0".
        for (String part : new String[]{"Frases Positivas", "Daily quotes", "Version: 1.0", "Author: Galbebex",
                "Email: hello@example.com", "Website: https://example.com", "Developed by: Galbebex Studio",
                "Privacy policy: https://example.com/privacy"}) {
            // The part itself is the failure message, so a failing run names the missing line.
            assertTrue(part, text.contains(part));
        }
    }
}
