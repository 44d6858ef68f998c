/*
 * Opens a user's profile screen from an intent carrying id, name and picture URL, and checks the
 * title bar, the loaded picture, the user's statuses from the server, and that tapping a row opens
 * GifActivity with that status's id and file.
 */
package com.ixbemex.status_app_all.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbemex.status_app_all.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import islamic.video.quotes.R;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void showsTheUserAndTheirStatusesAndOpensOne() {
        Intent intent = new Intent().putExtra("id", 1).putExtra("name", "Asha Verma")
                .putExtra("image", serverRule.server.url().replace("api/", "media/user-1.png"));
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        assertEquals("Asha Verma", activity.getSupportActionBar().getTitle());
        ServerRule.waitForPicture(activity.findViewById(R.id.image_view_user));
        RecyclerView list = activity.findViewById(R.id.recycler_view_user_statuses);
        // Rows are bound only after the statuses arrive and are laid out, so the first view holder
        // existing marks the list as loaded.
        ServerRule.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(6, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent row = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifActivity.class.getName(), row.getComponent().getClassName());
        // The first row is status 14, and its intent carries both the id and the original file
        // URL.
        assertEquals(14, row.getIntExtra("id", 0));
        assertTrue(row.getStringExtra("original").endsWith("/media/status-14.gif"));
    }
}
