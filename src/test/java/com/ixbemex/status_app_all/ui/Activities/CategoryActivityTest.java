/*
 * Drives CategoryActivity, opened with a notification-style intent, against the test server. Most
 * checks read the view types of the RecyclerView's rows to follow the featured row, the extra rows
 * between statuses and the paging. Helpers start the screen, force a scroll to the list's end so
 * the next page is requested, tell whether the load-more bar shows, and call the pull-to-refresh
 * listener directly. The tests cover paging and the extra-row counter, the end of paging on an
 * empty page and its reset by refresh, the error layout with retry, an unreachable server, an
 * empty category, and the way back to MainActivity.
 */
package com.ixbemex.status_app_all.ui.Activities;

import static com.ixbemex.status_app_all.ui.Activities.ListPagesTest.row;
import static com.ixbemex.status_app_all.ui.Activities.ListPagesTest.types;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixbemex.status_app_all.ServerRule;
import com.ixbemex.status_app_all.storage.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;

import islamic.video.quotes.R;

/**
 * A category's screen against the server stand-in: category 1 holds statuses 1..6 (featured 1, 3,
 * 6), category 2 holds 7..10; the server's pages hold 10, so tests of paging add copies of status 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h360dp")
public class CategoryActivityTest {

    /**
     * serverRule.server lets a test copy statuses, make requests fail or stop the server before
     * the screen starts.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();
    private CategoryActivity activity;
    private RecyclerView list;

    private void start(int categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("id", categoryId).putExtra("title", "Love").putExtra("from", "notification");
        activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recycler_view_image_category);
    }

    /** Scrolls the list to its end, where the screen asks for the next page. */
    private void scrollToEnd() {
        // Scrolling up first makes sure the downward scroll really moves the list, even when it
        // already sits at its end, so the end-of-list check runs again.
        list.scrollBy(0, -5000);
        list.scrollBy(0, 5000);
    }

    private boolean loadingMore() {
        // Used as the sign that a next-page request has been started.
        return activity.findViewById(R.id.relative_layout_load_more).getVisibility() == View.VISIBLE;
    }

    /** Pulls to refresh: runs the listener that the swipe gesture ends in. */
    static void swipeRefresh(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener and has no getter,
        // so reflection reads it. If the library renames that field, this helper fails with
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void showsFeaturedThenStatusesPagesOnScrollAndGoesBackToMain() {
        // Six copies of status 2 give category 1 twelve statuses. That is more than the page size
        // of 10, so a second page of 2 exists.
        serverRule.server.copyStatus(2, 6);
        start(1);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The first page holds the featured row and ten statuses, with a non-status row after
        // every fourth status: 1 + 10 + 2 = 13 rows.
        assertEquals("10,2,2,2,2,11,2,2,2,2,6,2,2", types(list));
        RecyclerView featured = row(list, 0).findViewById(R.id.recycler_view_featured);
        assertEquals(3, featured.getAdapter().getItemCount());
        scrollToEnd();
        // The second page adds statuses 11 and 12 plus the row due after the twelfth status: 13 +
        // 3 = 16.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 16);
        // Back from a screen opened with from=notification starts MainActivity.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adSlotCounterCarriesAcrossPages() {
        // With ADMIN_NATIVE_LINES at 3, an extra row follows every third status, and the count
        // runs on across pages. Page one gets rows after statuses 3, 6 and 9 (14 rows), and page
        // two gets one after status 12, making 17 rows.
        new AppPreferences(RuntimeEnvironment.getApplication()).putString("ADMIN_NATIVE_LINES", "3");
        serverRule.server.copyStatus(2, 6);
        start(1);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() > 0);
        scrollToEnd();
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 17);
        assertEquals("10,2,2,2,11,2,2,2,6,2,2,2,11,2,2,2,6", types(list));
    }

    @Test
    public void pagingStopsOnAnEmptyPageAndRestartsAfterRefresh() throws Exception {
        // Category 2 has four statuses, which gives the featured row, four statuses and one extra
        // row, 6 in all. Its next page comes back empty.
        start(2);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 6);
        scrollToEnd();
        // Once the empty page has arrived, a further scroll to the end no longer starts a request.
        ServerRule.waitFor(() -> !loadingMore());
        scrollToEnd();
        assertEquals(false, loadingMore());
        // A refresh reloads the first page and turns paging back on, so the same scroll shows the
        // load-more bar again.
        swipeRefresh(activity.findViewById(R.id.swipe_refreshl_image_category));
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 6);
        scrollToEnd();
        assertEquals(true, loadingMore());
    }

    @Test
    public void failedLoadShowsErrorLayoutAndRetryReloads() {
        // With the server failing, the first load ends in the error layout. After failures are
        // switched off, Try again reloads the list.
        serverRule.server.setFailing(true);
        start(1);
        View error = activity.findViewById(R.id.linear_layout_page_error);
        ServerRule.waitFor(() -> error.getVisibility() == View.VISIBLE);
        serverRule.server.setFailing(false);
        activity.findViewById(R.id.button_try_again).performClick();
        ServerRule.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
        // The retried load shows category 1 without copies: the featured row, six statuses and one
        // row after the fourth status, 8 rows in all.
        assertEquals("10,2,2,2,2,11,2,2", types(list));
    }

    @Test
    public void unreachableServerShowsErrorLayoutAndStopsTheSpinner() {
        // Stopping the server before the start makes the connection itself fail instead of
        // returning an error response, and the spinner must still be turned off.
        serverRule.server.stop();
        start(1);
        View error = activity.findViewById(R.id.linear_layout_page_error);
        ServerRule.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(false, ((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refreshl_image_category)).isRefreshing());
    }

    @Test
    public void emptyCategoryShowsEmptyImageAndHomeGoesToMain() {
        // No category in the seeded data has id 99, so its list comes back empty.
        start(99);
        View empty = activity.findViewById(R.id.imageView_empty_category);
        ServerRule.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // The toolbar's home item is sent straight to onOptionsItemSelected through a fake
        // MenuItem.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
