/*
 * Robolectric tests of the account screens against the backend from TestSupport. They cover login
 * with and without "remember", field validation, skipping, registration followed by login, and the
 * password reset answers. Each screen is started directly with a "from"="app" extra, because
 * Robolectric records the next activity but does not launch it. Network answers arrive off the
 * main thread, so the tests wait on a condition before asserting.
 */
package com.galbebex.frasespositivas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galbebex.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends TestSupport {

    private static <T extends Activity> T start(Class<T> type) {
        // The "from" extra is the one MainActivity puts on its login intent, as MainActivityTest
        // checks.
        return Robolectric.buildActivity(type, new Intent().putExtra("from", "app")).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The remember option is toggled by clicking its row ll_checkbox, and the form is submitted
     * only after both fields are filled.
     */
    private static LoginActivity login(String email, String password, boolean remember) {
        LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.et_login_email, email);
        type(activity, R.id.et_login_password, password);
        if (remember) activity.findViewById(R.id.ll_checkbox).performClick();
        activity.findViewById(R.id.button_login).performClick();
        return activity;
    }

    @Test
    public void loginIsAcceptedRememberedAndShownInTheProfile() throws Exception {
        LoginActivity activity = login("demo@example.com", "demo1234", true);
        // Login finishes the activity on success, so the wait on isFinishing marks the end of the
        // call.
        waitFor(activity::isFinishing);
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        // A successful login also sets adsRemoved and the stored user id "1".
        assertTrue(AppConfig.adsRemoved);
        assertEquals("1", AppConfig.extraSettings.getId());

        // A fresh login screen arrives prefilled, which shows that "remember" saved both email and
        // password.
        LoginActivity again = start(LoginActivity.class);
        assertEquals("demo@example.com", ((EditText) again.findViewById(R.id.et_login_email)).getText().toString());
        assertEquals("demo1234", ((EditText) again.findViewById(R.id.et_login_password)).getText().toString());

        ProfileActivity profile = start(ProfileActivity.class);
        assertEquals("Demo User", ((TextView) profile.findViewById(R.id.tv_profile_name)).getText().toString());
        assertEquals("demo@example.com", ((TextView) profile.findViewById(R.id.tv_profile_email)).getText().toString());
    }

    @Test
    public void loginIsRefusedForAWrongPasswordAndAnEmptyEmail() throws Exception {
        // With a wrong password the server's message is shown, the screen stays open and ads stay
        // on.
        LoginActivity activity = login("demo@example.com", "wrong", false);
        waitFor(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(AppConfig.adsRemoved);

        // The reset means the toast count below only covers the empty-email attempt.
        ShadowToast.reset();
        activity = login("", "demo1234", false);
        assertEquals("This field can't be empty", ((EditText) activity.findViewById(R.id.et_login_email)).getError().toString());
        // The sleep gives any request that had been sent time to answer, and the wait runs its
        // callbacks. Zero toasts then show that validation stopped the login before any request.
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void skipOpensTheMainScreen() {
        LoginActivity activity = start(LoginActivity.class);
        activity.findViewById(R.id.button_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        LoginActivity loginScreen = start(LoginActivity.class);
        loginScreen.findViewById(R.id.tv_login_signup).performClick();
        // Only checks that the sign-up link targets RegisterActivity. The register screen is then
        // started by hand.
        assertEquals(RegisterActivity.class.getName(), shadowOf(loginScreen).getNextStartedActivity().getComponent().getClassName());
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_register_name, "New Reader");
        type(register, R.id.et_register_email, "reader@example.com");
        type(register, R.id.et_register_password, "secret99");
        register.findViewById(R.id.button_register).performClick();
        waitFor(register::isFinishing);
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());

        LoginActivity activity = login("reader@example.com", "secret99", false);
        waitFor(activity::isFinishing);
        // Login with the new account stores the name given at registration.
        assertEquals("New Reader", AppConfig.extraSettings.getName());
    }

    @Test
    public void forgotPasswordShowsTheServersAnswerForAKnownAndAnUnknownEmail() throws Exception {
        ForgotPasswordActivity activity = start(ForgotPasswordActivity.class);
        type(activity, R.id.et_forgot_email, "demo@example.com");
        activity.findViewById(R.id.button_forgot_send).performClick();
        // Both answers are texts from the server, so the same field and button produce different
        // toasts depending on the email.
        waitFor(() -> "A password reset link was sent to demo@example.com".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.et_forgot_email, "nobody@example.com");
        activity.findViewById(R.id.button_forgot_send).performClick();
        waitFor(() -> "No account uses this email".equals(ShadowToast.getTextOfLatestToast()));
    }
}
