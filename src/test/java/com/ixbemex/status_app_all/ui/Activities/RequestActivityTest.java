/*
 * Drives the payout request form under Robolectric against the server that ServerRule provides,
 * then checks both what the screen did and what the server holds. The request helper stores the
 * login keys before the activity is built, fills both fields and clicks send. Each test then looks
 * at some of four results: the latest toast, whether the screen is finishing, the user's points on
 * the server, and the rows PayoutsActivity shows.
 */
package com.ixbemex.status_app_all.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.ListView;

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

/** Payout requests (RequestActivity) and the list they show up in (PayoutsActivity). */
@RunWith(RobolectricTestRunner.class)
public class RequestActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Stores the keys LoginActivity writes for the user, opens the form, fills it and sends. */
    private RequestActivity request(String id, String token, String method, String account) {
        // The keys go into preferences before the activity is built, so the screen finds them
        // already in place when it is created.
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.putString("LOGGED", "TRUE");
        prefs.putString("ID_USER", id);
        prefs.putString("TOKEN_USER", token);
        // setup() takes the activity through create, start and resume, so the form's views exist
        // before the fields are filled.
        RequestActivity activity = Robolectric.buildActivity(RequestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_text_method_request)).setText(method);
        ((EditText) activity.findViewById(R.id.edit_text_account_request)).setText(account);
        activity.findViewById(R.id.button_send_request).performClick();
        return activity;
    }

    /** Opens the payout list and waits until it is loaded. */
    private ListView payouts() {
        PayoutsActivity activity = Robolectric.buildActivity(PayoutsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view_payouts);
        // The adapter is null until the payout list arrives, so a non-null adapter is the sign
        // that loading has finished.
        ServerRule.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void requestIsSentAndListedInPayouts() {
        RequestActivity activity = request("1", "tok-asha-1", "PayPal", "asha@example.com");
        // Sending is asynchronous; the screen finishing marks a request the server accepted.
        ServerRule.waitFor(activity::isFinishing);
        assertEquals("Request sent", ShadowToast.getTextOfLatestToast());
        // User 1's points go from 450, the count the refusal test expects to be untouched, down to
        // 0 once the request is taken.
        assertEquals(0, serverRule.server.points(1));
        ListView list = payouts();
        assertEquals(1, list.getAdapter().getCount());
        // The regex drops a trailing space and parenthesised part, so "PayPal x: 450 points,
        // pending (abc)" becomes "PayPal x: 450 points, pending" and the test does not depend on
        // that suffix.
        assertEquals("PayPal asha@example.com: 450 points, pending",
                list.getAdapter().getItem(0).toString().replaceAll(" \\(.*\\)$", ""));
    }

    @Test
    public void emptyFieldIsRefusedAndNotListed() {
        // A single space counts as an empty field, so the form refuses it before anything is sent;
        // no wait is needed and the points stay at 450.
        RequestActivity activity = request("1", "tok-asha-1", "PayPal", " ");
        assertEquals(activity.getString(R.string.request_fill_fields), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, payouts().getAdapter().getCount());
        assertEquals(450, serverRule.server.points(1));
    }

    @Test
    public void userWithoutPointsGetsTheServerMessage() {
        // User 3's request reaches the server, which refuses it; the server's own message is shown
        // as the toast and the screen stays open.
        RequestActivity activity = request("3", "tok-chris-3", "PayPal", "chris@example.com");
        ServerRule.waitFor(() -> "Not enough points".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
