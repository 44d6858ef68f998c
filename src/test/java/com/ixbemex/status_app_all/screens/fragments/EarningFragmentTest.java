/*
 * Checks that EarningFragment, placed in a bare FragmentActivity, shows user 1's points once the
 * server answers, and that it switches to the login prompt after the login flag is removed and
 * refresh() is called.
 */
package com.ixbemex.status_app_all.screens.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixbemex.status_app_all.ServerRule;
import com.ixbemex.status_app_all.storage.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import islamic.video.quotes.R;

@RunWith(RobolectricTestRunner.class)
public class EarningFragmentTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void showsTheUsersPointsAndAfterLogoutAsksToLogIn() {
        // The login keys are written before the fragment is added, so its first load already
        // treats user 1 as logged in.
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.putString("LOGGED", "TRUE");
        prefs.putString("ID_USER", "1");
        prefs.putString("TOKEN_USER", "tok-asha-1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EarningFragment fragment = new EarningFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment's root view is itself the TextView that holds the summary, so the cast
        // reads the shown text directly.
        TextView summary = (TextView) fragment.getView();
        ServerRule.waitFor(() -> summary.getText().toString().equals("450 points = 0.45 $"));
        prefs.remove("LOGGED");
        // The assertion below runs without any wait, so the logged-out text must be set
        // synchronously inside refresh().
        fragment.refresh();
        assertEquals(host.getString(R.string.please_login), summary.getText().toString());
    }
}
