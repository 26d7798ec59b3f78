/*
 * Robolectric tests of the calls MainActivity makes at start-up and of a failing API call. They
 * cover storing app details and reading them back offline, the unauthorised-access and update
 * dialogs, and a LoginTask whose server is gone. Each test edits the backend's state before the
 * activity starts, since start-up reads it once.
 */
package com.galbebex.frasespositivas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.galbebex.utils.AppConfig;
import com.galbebex.utils.UiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import quotes.app.listeners.LoginListener;
import quotes.app.tasks.LoginTask;

@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest extends TestSupport {

    private void setUpdateRecord(String version) {
        // Changes only the first update record, which the tests treat as the one compared with the
        // app's version.
        backend.state().getAsJsonArray("updates").get(0).getAsJsonObject().addProperty("version_app", version);
    }

    @Test
    public void appDetailsAreSavedThenReadBackOffline() throws Exception {
        backend.state().getAsJsonObject("ads").addProperty("click", "7");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> AppConfig.appInfo != null);
        // Online, the banner id and the click limit of 7 come from the backend's ads record.
        assertEquals("ca-app-pub-0000000000000000/1111111111", AppConfig.adBannerId);
        assertEquals(7, AppConfig.clickLimit);

        // Clearing both values means the offline start below must restore them from saved data,
        // not from memory.
        AppConfig.appInfo = null;
        AppConfig.clickLimit = 5;
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isNetworkAvailable false, so no request is sent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Frases Positivas", AppConfig.appInfo.getName());
        assertEquals("1.0", AppConfig.appInfo.getVersion());
        // 7 rather than the default 5, showing that the click limit was saved with the app
        // details.
        assertEquals(7, AppConfig.clickLimit);
    }

    @Test
    public void unauthorisedAccessShowsItsDialog() throws Exception {
        // The server reports the app as disabled, which must lead to the unauthorised-access
        // dialog.
        backend.state().getAsJsonObject("app").addProperty("enabled", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> dialog("Unauthorised access") != null);
    }

    @Test
    public void anotherVersionShowsTheUpdateDialogAndEitherAnswerFinishes() throws Exception {
        // 2.0 differs from the app's own version, so an update is offered.
        setUpdateRecord("2.0");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> dialog("Update available") != null);
        AlertDialog dialog = (AlertDialog) dialog("Update available");
        assertEquals("A new version of this app is available. Please update.", shadowOf(dialog).getMessage());
        // The negative answer finishes the activity too, which makes either answer end the screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(activity::isFinishing);

        // Each answer reaches the listener once, and only as itself.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            List<String> answers = new ArrayList<>();
            ShadowDialog.reset();
            // Runs UpdateChecker on a bare activity, so only the listener's answers can be
            // recorded.
            UpdateChecker.start(Robolectric.buildActivity(Activity.class).setup().get(), new UpdateChecker.UpdateListener() {
                @Override
                public void onAccept() {
                    answers.add("accept");
                }

                @Override
                public void onDecline() {
                    answers.add("decline");
                }
            });
            waitFor(() -> dialog("Update available") != null);
            ((AlertDialog) dialog("Update available")).getButton(button).performClick();
            waitFor(() -> true);
            // Exactly one entry matching the button shows that each answer reaches the listener
            // once and is not also reported as the other.
            assertEquals(List.of(button == DialogInterface.BUTTON_POSITIVE ? "accept" : "decline"), answers);
        }
    }

    @Test
    public void aMatchingVersionOrVersionZeroShowsNoDialog() throws Exception {
        // Version "0" is treated like a matching version and never offers an update.
        for (String version : new String[]{"1.0", "0"}) {
            setUpdateRecord(version);
            ShadowDialog.reset();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> AppConfig.appInfo != null);
            // The sleep and wait give a late dialog time to appear before its absence is asserted.
            Thread.sleep(500);
            waitFor(() -> true);
            assertNull(dialog("Update available"));
            assertFalse(activity.isFinishing());
            // Cleared so the next loop waits for a fresh app-details answer.
            AppConfig.appInfo = null;
        }
    }

    @Test
    public void aFailedCallEndsAsAFailureWithNoNullArgument() throws Exception {
        // With the backend stopped the post fails, so the task ends with its empty-object
        // fallback.
        backend.stop();
        List<String> ends = new ArrayList<>();
        UiHelper helper = new UiHelper(RuntimeEnvironment.getApplication());
        new LoginTask(new LoginListener() {
            @Override
            public void onStart() {
                ends.add("start");
            }

            @Override
            public void onEnd(String status, String code, String msg, String userId, String userName) {
                ends.add(status);
                for (String s : new String[]{code, msg, userId, userName}) assertNotNull(s);
            }
        }, helper.getApiRequest("user_login", 0, "", "", "", "", "", "", "demo@example.com", "demo1234", "", "", "", "", null)).execute();
        // Two entries, start and end, show that onStart and onEnd were both called, in that order.
        waitFor(() -> ends.size() == 2);
        assertEquals("start", ends.get(0));
        // The status is a definite non-"1" value, not null.
        assertFalse(ends.get(1).equals("1"));
    }
}
