/*
 * Checks how the main screen's navigation drawer changes with login state. Each test starts
 * MainActivity through a shared controller, then reads the drawer's menu flags, header name and
 * the intents its items start. logInFromDrawer chains into LoginActivityTest.logIn with the intent
 * the drawer started, then pauses and resumes the main screen before the drawer is checked again.
 * shownRow finds a real drawer row, so logout can be tapped as a user would.
 */
package com.ixbemex.status_app_all.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ixbemex.status_app_all.ServerRule;
import com.ixbemex.status_app_all.storage.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import islamic.video.quotes.R;

/** The drawer's login, profile, earnings and logout items. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLoginTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * One controller per test instance. start and logInFromDrawer both drive it, so the same main
     * screen can be paused and resumed.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    /**
     * Set by start; select and the drawer readers need it.
     */
    private MainActivity activity;

    private MainActivity start() {
        activity = controller.setup().get();
        ServerRule.waitFor(() -> true);
        return activity;
    }

    private Intent select(int id) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // Calls the listener directly instead of tapping the drawer, then returns the next intent
        // the activity started, or null if none.
        activity.onNavigationItemSelected(navigationView.getMenu().findItem(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Says which of login, profile, earnings and logout the drawer shows, e.g. "1000". */
    private String drawer() {
        StringBuilder shown = new StringBuilder();
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // The order is fixed as login, my_profile, my_earnings, logout, so "1000" is the guest
        // drawer and "0111" the logged-in one.
        for (int id : new int[] {R.id.login, R.id.my_profile, R.id.my_earnings, R.id.logout}) {
            shown.append(navigationView.getMenu().findItem(id).isVisible() ? "1" : "0");
        }
        return shown.toString();
    }

    /** The drawer's shown row that reads the given title, or null: its list scrolled to each row in turn. */
    private View shownRow(int title) {
        // The list inside NavigationView that holds its menu rows.
        RecyclerView rows = activity.findViewById(R.id.design_navigation_view);
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            // Rows off screen are not laid out, and findViewByPosition returns null for them. So
            // each position is scrolled into view first.
            rows.scrollToPosition(position);
            ServerRule.waitFor(() -> true);
            View row = rows.getLayoutManager().findViewByPosition(position);
            TextView text = row == null ? null : row.findViewById(R.id.design_menu_item_text);
            // A row counts only if it is visible and its text matches the given title.
            if (text != null && row.getVisibility() == View.VISIBLE && text.getText().toString().equals(activity.getString(title))) {
                return row;
            }
        }
        return null;
    }

    private String headerName() {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        return ((TextView) navigationView.getHeaderView(0).findViewById(R.id.text_view_name_nave_header)).getText().toString();
    }

    /** Logs in through the drawer's login item and comes back to the main screen. */
    private void logInFromDrawer() {
        Intent intent = select(R.id.login);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Passing the drawer's intent runs the login as the drawer started it.
        LoginActivity login = LoginActivityTest.logIn(intent, "bilal", "bilal-pass");
        ServerRule.waitFor(login::isFinishing);
        // Pausing and resuming the main screen follows the login screen closing. The drawer checks
        // that follow come after this resume.
        controller.pause().resume();
    }

    @Test
    public void guestSeesLoginAndProfileLeadsToLogin() {
        start();
        // Only the login item is shown.
        assertEquals("1000", drawer());
        assertEquals(activity.getString(R.string.please_login), headerName());
        // For a guest, the profile item leads to the login screen.
        assertEquals(LoginActivity.class.getName(), select(R.id.my_profile).getComponent().getClassName());
    }

    @Test
    public void loginShowsTheUserDrawerProfileAndEarnings() {
        start();
        logInFromDrawer();
        assertEquals("0111", drawer());
        assertEquals("Bilal Khan", headerName());
        Intent profile = select(R.id.my_profile);
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the stored user's id, name and image as extras.
        assertEquals(2, profile.getIntExtra("id", 0));
        assertEquals("Bilal Khan", profile.getStringExtra("name"));
        assertTrue(profile.getStringExtra("image").endsWith("user-2.png"));
        assertEquals(EarningActivity.class.getName(), select(R.id.my_earnings).getComponent().getClassName());
    }

    @Test
    public void logoutAfterLoginRestoresTheGuestDrawer() {
        start();
        logInFromDrawer();
        // Clicks the drawer row itself rather than calling select, so the row's own click path is
        // covered.
        shownRow(R.string.menu_logout).performClick();
        assertEquals(activity.getString(R.string.message_logout), ShadowToast.getTextOfLatestToast());
        assertEquals("1000", drawer());
        // The login row must be findable and visible again.
        assertNotNull(shownRow(R.string.menu_login));
        assertEquals(activity.getString(R.string.please_login), headerName());
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        for (String key : new String[] {"LOGGED", "ID_USER", "TOKEN_USER", "NAME_USER", "IMAGE_USER", "TYPE_USER", "SALT_USER", "USERN_USER"}) {
            // Each key is passed as the message, so a failure names the key.
            assertEquals(key, "", prefs.getString(key));
        }
    }
}
