/*
 * Checks what MainActivity does at start: the pager holds four pages, and under a German locale
 * the consent form is created and logs that it loaded.
 */
package com.ixbemex.status_app_all.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.ixbemex.status_app_all.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import islamic.video.quotes.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void startsWithFourPages() {
        // Granted before the activity starts, so its permission check finds the permission held.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the start posted to the main looper before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.vp_horizontal_ntb);
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aStartInTheEeaBuildsAndLoadsTheConsentForm() {
        // The de-rDE qualifier puts the device in Germany, an EEA country.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.waitFor(() -> true);
        assertNotNull(activity.consentForm);
        // The tag must match exactly, spaces and dashes included.
        assertTrue(ShadowLog.getLogsForTag("MainActivity ----- : ").stream()
                .anyMatch(log -> log.msg.equals("onConsentFormLoaded")));
    }
}
