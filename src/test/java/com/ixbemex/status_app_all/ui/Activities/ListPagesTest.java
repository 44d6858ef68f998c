/*
 * Drives the main screen's four pager pages under Robolectric against the server that ServerRule
 * supplies, checking what each list shows and which activity a row tap starts. Most tests go
 * through showPage, which builds a fresh MainActivity, moves the pager and returns the page
 * fragment's view. The static helpers types, row and text then read the RecyclerView's adapter and
 * its bound rows. Favorites and downloads are seeded through FavoriteStore or DownloadStore before
 * the activity is built, so the pages find the data when they load. Server failure is switched on
 * before the screen starts and off again before the retry tap.
 */
package com.ixbemex.status_app_all.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixbemex.status_app_all.ServerRule;
import com.ixbemex.status_app_all.model.StatusItem;
import com.ixbemex.status_app_all.storage.AppPreferences;
import com.ixbemex.status_app_all.storage.DownloadStore;
import com.ixbemex.status_app_all.storage.FavoriteStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import islamic.video.quotes.R;

/**
 * The main screen's list pages: Home, Categories, Favorites and Downloads, each shown through the
 * pager as a user would switch to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h360dp")
public class ListPagesTest {

    /**
     * A fresh rule for each test. The error tests toggle its server field with setFailing.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();
    /**
     * Wraps the same application context that the activity under test runs in.
     */
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    /**
     * Set by showPage and read through shadowOf to learn which activity a tap started.
     */
    private MainActivity activity;

    /** Starts the main screen and switches the pager to the given page; returns the page's view. */
    private View showPage(int position) {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // pager is laid out before the page changes.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_horizontal_ntb);
        pager.setCurrentItem(position);
        // The condition holds at once, so the wait ends after whatever processing waitFor does
        // before its first check.
        ServerRule.waitFor(() -> true);
        // Reads the view of the fragment the adapter gives for this position. The view is non-null
        // only if that fragment has already created it.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** The view types of the list's rows, comma separated. */
    static String types(RecyclerView list) {
        // Joins each row's view type with commas, e.g. three rows of types 0, 2, 2 give "0,2,2".
        // An empty adapter gives "".
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.append(i == 0 ? "" : ",").append(list.getAdapter().getItemViewType(i));
        }
        return types.toString();
    }

    static View row(RecyclerView list, int position) {
        // Only rows that are laid out have a view holder. For an unbound position this throws
        // NullPointerException, which is why some tests use a taller screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // row lacks that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static StatusItem status(int id, String kind, String local) {
        StatusItem item = new StatusItem();
        item.setId(id);
        item.setTitle("Status " + id);
        item.setKind(kind);
        item.setLocalPath(local);
        return item;
    }

    /**
     * The tall xxhdpi screen lets row 0 bind before it is read and clicked.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void homeShowsLatestInLanguageAndAppendsAPageOnScroll() {
        RecyclerView list = showPage(0).findViewById(R.id.recycler_view_home);
        // The first load brings 10 items.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Himmat", text(row(list, 0), R.id.text_view_item_title));
        row(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifActivity.class.getName(), next.getComponent().getClassName());
        // The click passes the item's id as the int extra "id". The default of 0 means a missing
        // extra cannot pass as 14.
        assertEquals(14, next.getIntExtra("id", 0));
        // Scrolling 2000 px past the first 10 rows asks for the next page, which brings the count
        // to 14.
        list.scrollBy(0, 2000);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 14);
    }

    @Test
    public void homeShowsErrorWhenServerFailsAndRetryReloads() {
        // Failing before the activity starts makes its first load fail.
        serverRule.server.setFailing(true);
        View page = showPage(0);
        RecyclerView list = page.findViewById(R.id.recycler_view_home);
        ServerRule.waitFor(() -> page.findViewById(R.id.linear_layout_page_error).isShown());
        serverRule.server.setFailing(false);
        page.findViewById(R.id.button_try_again).performClick();
        ServerRule.waitFor(() -> list.isShown() && list.getAdapter().getItemCount() == 10);
        // After a successful retry the error layout is GONE, not just hidden behind the list.
        assertEquals(View.GONE, page.findViewById(R.id.linear_layout_page_error).getVisibility());
    }

    @Test
    public void categoriesLoadWhenShownAndOpenACategory() {
        // The id is spelled as in the layout.
        RecyclerView list = showPage(1).findViewById(R.id.recycler_view_categroies_fragment);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Funny", text(row(list, 1), R.id.text_view_category_title));
        row(list, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", 0));
    }

    @Test
    public void categoriesShowErrorWhenServerFailsAndRetryReloads() {
        serverRule.server.setFailing(true);
        View page = showPage(1);
        RecyclerView list = page.findViewById(R.id.recycler_view_categroies_fragment);
        ServerRule.waitFor(() -> page.findViewById(R.id.linear_layout_page_error).isShown());
        serverRule.server.setFailing(false);
        page.findViewById(R.id.button_try_again).performClick();
        ServerRule.waitFor(() -> list.isShown() && list.getAdapter().getItemCount() == 3);
    }

    /**
     * A page tapped in the bottom bar before the pager's first layout is marked visible before its
     * view exists; it loads once the view is made.
     */
    @Test
    public void eachListPageLoadsWhenItIsTheFirstPageShown() {
        // One marker per page position, 1 to 3: the categories list, then the empty images of
        // favorites and downloads, since nothing is stored.
        int[] shown = {R.id.recycler_view_categroies_fragment, R.id.imageView_empty_favorite,
                R.id.imageView_empty_download};
        for (int position = 1; position <= 3; position++) {
            // Stops short of visible(), so no layout pass has run when the bottom bar is tapped.
            ActivityController<MainActivity> controller =
                    Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
            ((ViewGroup) controller.get().findViewById(R.id.top_navigation_constraint))
                    .getChildAt(position).performClick();
            // visible() attaches the window and lays it out, which creates the tapped page's view.
            View page = ((FragmentPagerAdapter) ((ViewPager) controller.visible().get()
                    .findViewById(R.id.vp_horizontal_ntb)).getAdapter()).getItem(position).getView();
            // Position 1 maps to index 0 of shown.
            int id = shown[position - 1];
            ServerRule.waitFor(() -> page.findViewById(id).isShown());
        }
    }

    /**
     * The tall screen lets all eight rows bind, so row 6 has a view holder.
     */
    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void favoritesShowStoredStatusesWithAlternatingAdSlots() {
        // With "2", an ad slot follows every two statuses. Five statuses give: row 0 (type 0),
        // rows 1-2, ad at row 3 (type 11), rows 4-5, ad at row 6 (type 6), row 7. That is eight
        // rows, "0,2,2,11,2,2,6,2".
        prefs.putString("ADMIN_NATIVE_LINES", "2");
        List<StatusItem> favorites = new ArrayList<>();
        for (int id = 1; id <= 5; id++) {
            favorites.add(status(id, "gif", null));
        }
        new FavoriteStore(RuntimeEnvironment.getApplication()).saveStatuses(favorites);
        RecyclerView list = showPage(2).findViewById(R.id.recycle_view_home_favorite);
        assertEquals("0,2,2,11,2,2,6,2", types(list));
        assertEquals("Status 1", text(row(list, 1), R.id.text_view_item_title));
        assertNotNull(row(list, 3).findViewById(R.id.ad_headline));
        assertEquals("Ad", text(row(list, 6), R.id.native_ad_title));
    }

    @Test
    public void favoritesShowEmptyImageWhenNone() {
        // Nothing is stored, so the page shows its empty image.
        View page = showPage(2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.imageView_empty_favorite).getVisibility());
    }

    @Test
    public void downloadsDropEntriesWhoseFileIsGone() throws Exception {
        // kept is created on disk, while gone is never written.
        File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "kept.mp4");
        kept.createNewFile();
        File gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.mp4");
        DownloadStore store = new DownloadStore(RuntimeEnvironment.getApplication());
        store.saveStatuses(Arrays.asList(status(1, "video", kept.getPath()), status(2, "video", gone.getPath())));
        RecyclerView list = showPage(3).findViewById(R.id.recycle_view_home_download);
        // Only row 0 of type 0 and one status row, for kept, remain.
        assertEquals("0,2", types(list));
        // Loading the page also rewrites the store without the entry whose file is missing.
        assertEquals(1, store.loadStatuses().size());
        row(list, 1).performClick();
        // The started activity receives the file path as the "local" string extra.
        assertEquals(kept.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("local"));
    }

    @Test
    public void downloadsShowEmptyImageWhenEveryFileIsGone() {
        // A single entry whose path does not exist.
        new DownloadStore(RuntimeEnvironment.getApplication()).saveStatuses(
                Arrays.asList(status(2, "video", "/missing/gone.mp4")));
        View page = showPage(3);
        assertEquals(View.VISIBLE, page.findViewById(R.id.imageView_empty_download).getVisibility());
        // A new DownloadStore reads back what the page saved.
        assertEquals(0, new DownloadStore(RuntimeEnvironment.getApplication()).loadStatuses().size());
    }
}
