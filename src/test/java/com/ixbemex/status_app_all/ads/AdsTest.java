/*
 * Robolectric tests of ad behaviour that is steered by preference keys: banner type, interstitial
 * type and click count, and subscription. Each test writes the preferences before opening screens,
 * because the screens read them during setup. openCategory and openGif build screens from fixed
 * extras, and the GIF's original is served by the test server. The tests cover banners alternating
 * between Facebook and AdMob, the interstitial click counter with the share waiting on the ad, and
 * a subscriber getting no ad views.
 */
package com.ixbemex.status_app_all.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbemex.status_app_all.ServerRule;
import com.ixbemex.status_app_all.storage.AppPreferences;
import com.ixbemex.status_app_all.ui.Activities.CategoryActivity;
import com.ixbemex.status_app_all.ui.Activities.GifActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import islamic.video.quotes.R;

/**
 * The app's ad code on the ad stand-ins, as the settings steer it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Built on the same application context the screens use, so values written here reach them.
     */
    private AppPreferences prefs;

    @Before
    public void setUp() {
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    }

    private CategoryActivity openCategory() {
        // An empty image link keeps the category screen from loading a picture.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("id", 1).putExtra("title", "Love").putExtra("image", "");
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
    }

    private GifActivity openGif() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GifActivity.class)
                .putExtra("id", 3).putExtra("title", "Gif three").putExtra("kind", "gif")
                .putExtra("type", "image/gif").putExtra("extension", "gif")
                .putExtra("original", serverRule.server.url().replace("/api/", "/media/status-3.gif"));
        return Robolectric.buildActivity(GifActivity.class, intent).setup().get();
    }

    @Test
    public void bannerNetworksAlternateInBothMode() {
        // Both screens open in one test, so the second banner sees that the first was already
        // shown.
        prefs.putString("ADMIN_BANNER_TYPE", "BOTH");
        ViewGroup first = openCategory().findViewById(R.id.adView);
        ViewGroup second = openCategory().findViewById(R.id.adView);

        // The order is fixed: Facebook first, AdMob second.
        assertTrue(first.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(second.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void interstitialComesOnTheCountedClickAndTheShareFollowsItsClose() {
        prefs.putString("ADMIN_INTERSTITIAL_TYPE", "ADMOB");
        // With a threshold of 1, the first call only counts and the second shows the ad.
        prefs.putInt("ADMIN_INTERSTITIAL_CLICKS", 1);
        GifActivity activity = openGif();

        // 90007 saves the file, and the share ends with the "saved" toast.
        activity.showInterstitialAd(90007);
        // First call: the counter goes from 0 to 1, no ad appears and the share runs through to
        // its toast.
        ServerRule.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(1, prefs.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS"));

        activity.showInterstitialAd(90007);
        // Second call: the counter resets to 0 as the ad is shown.
        assertEquals(0, prefs.getInt("ADMOB_INTERSTITIAL_COUNT_CLICKS"));
        assertEquals("the ad shows first", 1, ShadowToast.shownToastCount());
        // The test expects the share's toast only once the ad has closed.
        ServerRule.waitFor(() -> ShadowToast.shownToastCount() == 2);
    }

    @Test
    public void aSubscribersScreensHoldNoAdViews() {
        prefs.putString("SUBSCRIBED", "TRUE");
        prefs.putString("ADMIN_INTERSTITIAL_TYPE", "ADMOB");
        prefs.putInt("ADMIN_INTERSTITIAL_CLICKS", 0);
        CategoryActivity category = openCategory();
        GifActivity gif = openGif();
        RecyclerView list = category.findViewById(R.id.recycler_view_image_category);
        // Waits for at least five rows before checking their types.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() >= 5);

        // Goes through the adapter's view types, so rows off screen are checked as well.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int viewType = list.getAdapter().getItemViewType(i);
            assertTrue("no native ad rows", viewType != 6 && viewType != 11);
        }

        // Empty banner containers show that no ad view was added for a subscriber.
        assertEquals(0, ((ViewGroup) category.findViewById(R.id.adView)).getChildCount());
        assertEquals(0, ((ViewGroup) gif.findViewById(R.id.adView)).getChildCount());
        assertEquals(0, ((ViewGroup) gif.findViewById(R.id.native_banner_ad_container)).getChildCount());
        // With no ad in between, the share starts during this call and its progress layout leaves
        // GONE without any looper run.
        gif.showInterstitialAd(90007);
        assertFalse("no interstitial: the share runs at once",
                gif.findViewById(R.id.relative_layout_progress_activity_gif).getVisibility() == View.GONE);
    }
}
