/*
 * Drives LoginActivity through its form against the ServerRule server and checks what a login
 * writes to AppPreferences. logIn is shared with MainActivityLoginTest, which passes the intent
 * the main screen started; the tests here pass null. A successful login stores the user's fields
 * and finishes the activity. A rejected or empty one leaves the activity open and the keys unset.
 */
package com.ixbemex.status_app_all.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixbemex.status_app_all.ServerRule;
import com.ixbemex.status_app_all.storage.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import islamic.video.quotes.R;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Opens the login screen with the given intent, fills the form and taps the button. */
    static LoginActivity logIn(Intent intent, String username, String password) {
        // setup() creates the views before text is set. With a null intent, Robolectric supplies a
        // default one.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_text_username_login)).setText(username);
        ((EditText) activity.findViewById(R.id.edit_text_password_login)).setText(password);
        // The click starts the request without waiting, so callers must wait for its outcome.
        activity.findViewById(R.id.button_login).performClick();
        return activity;
    }

    private static AppPreferences prefs() {
        // A new wrapper on each call. Unset keys read as "".
        return new AppPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginStoresTheUserAndCloses() {
        LoginActivity activity = logIn(null, "asha", "asha-pass");
        // Finishing marks that the response was handled and stored.
        ServerRule.waitFor(activity::isFinishing);
        assertEquals("TRUE", prefs().getString("LOGGED"));
        assertEquals("1", prefs().getString("ID_USER"));
        assertEquals("tok-asha-1", prefs().getString("TOKEN_USER"));
        assertEquals("Asha Verma", prefs().getString("NAME_USER"));
        assertEquals("asha", prefs().getString("USERN_USER"));
        assertEquals("email", prefs().getString("TYPE_USER"));
        assertEquals("stand-in-salt-1", prefs().getString("SALT_USER"));
        // Only the end of the image path is checked.
        assertTrue(prefs().getString("IMAGE_USER").endsWith("user-1.png"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndWritesNoKey() {
        LoginActivity activity = logIn(null, "asha", "wrong");
        // Waits for the server's own message to appear as a toast.
        ServerRule.waitFor(() -> "Wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // "" is how an unset key reads, so nothing was written.
        assertEquals("", prefs().getString("LOGGED"));
        assertEquals("", prefs().getString("ID_USER"));
        assertEquals("", prefs().getString("TOKEN_USER"));
    }

    @Test
    public void emptyFieldIsRefusedWithoutRequest() throws InterruptedException {
        LoginActivity activity = logIn(null, "asha", "");
        // The refusal toast is already there right after the click, before any request could
        // answer.
        assertEquals(activity.getString(R.string.login_fill_fields), ShadowToast.getTextOfLatestToast());
        // A request would answer with a second toast ("Fill every field") within this time.
        Thread.sleep(500);
        // Runs whatever main-looper work the sleep let through.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one toast means no request answered.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }
}
