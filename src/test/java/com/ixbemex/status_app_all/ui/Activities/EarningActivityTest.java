/*
 * Tests EarningActivity for logged-in user 2, whose earnings come from the test server. Setup
 * writes the login keys, builds the screen and waits for the reference code to show, so every test
 * starts from a loaded screen. The tests then check the summary texts and transaction list, a
 * refresh that cannot reach the server, copying the code to the clipboard, and the two rows that
 * open the payout screens.
 */
package com.ixbemex.status_app_all.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixbemex.status_app_all.ServerRule;
import com.ixbemex.status_app_all.storage.AppPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import islamic.video.quotes.R;

@RunWith(RobolectricTestRunner.class)
public class EarningActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private EarningActivity activity;

    /** Bilal is logged in (the keys LoginActivity writes) and his earnings have arrived. */
    @Before
    public void openAsBilal() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.putString("LOGGED", "TRUE");
        prefs.putString("ID_USER", "2");
        prefs.putString("TOKEN_USER", "tok-bilal-2");
        // Waiting on the code text means the earnings reply has arrived and been shown before any
        // test runs.
        activity = Robolectric.buildActivity(EarningActivity.class).setup().get();
        ServerRule.waitFor(() -> text(R.id.text_view_code_earning_actiivty).equals("BILAL02"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSummaryAndTransactions() {
        // The amount follows the shown rate: 1200 points at 1000 points per dollar gives 1.20 $.
        assertEquals("1.20 $", text(R.id.text_view_earning_amount_earning_activity));
        assertEquals("1200", text(R.id.text_view_earning_points_earning_activity));
        assertEquals("1000 points = 1 $", text(R.id.text_view_earning_usd_to_points_activity));
        RecyclerView list = activity.findViewById(R.id.recycler_view_transaction_earning_activity);
        // The list may fill after the summary, so it is waited for instead of checked at once.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    /** A refresh that cannot reach the server stops its spinner, says so and shows the emptied list. */
    @Test
    public void unreachableRefreshStopsTheSpinnerAndEmptiesTheList() throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view_transaction_earning_activity);
        // Waiting for three attached rows makes sure the list was filled before the refresh, so an
        // empty list afterwards comes from the refresh.
        ServerRule.waitFor(() -> list.getChildCount() == 3);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refreshl_earning_activity);
        // The server stops only after the screen has loaded, so the refresh alone meets the failed
        // connection.
        serverRule.server.stop();
        CategoryActivityTest.swipeRefresh(swipe);
        ServerRule.waitFor(() -> !swipe.isRefreshing());
        // Lets main-thread work due within the next 100 ms run, so the emptied list is laid out
        // before its children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getChildCount());
        assertEquals(activity.getString(R.string.no_connexion), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyCodePutsTheCodeOnTheClipboard() {
        // The copy row puts the reference code on the system clipboard as the first item of the
        // primary clip.
        activity.findViewById(R.id.relative_layout_copy_code_earning_actiivty).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BILAL02", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.reference_code_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyAndRequestOpenTheirScreens() {
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // second start.
        activity.findViewById(R.id.relative_layout_history_payout_earning_actiivty).performClick();
        assertEquals(PayoutsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.relative_layout_request_payout_earning_actiivty).performClick();
        assertEquals(RequestActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
