/*
 * Tests VideoActivity, the detail screen for one status, against the ServerRule server. The status
 * helper fetches a status through the app's own StatusApi. The open helper binds it in an
 * ItemAdapter row on a throwaway host activity, clicks the row and builds VideoActivity from the
 * intent the row started, so the screen gets the same extras as in the app. The tests then move
 * Robolectric's main-looper clock forward to drive playback and use ServerRule.waitFor for
 * anything that goes through the network. They cover playback, pause and resume, fullscreen, image
 * statuses, comments, favourites, downloads, sharing, reports and related statuses.
 */
package com.ixbemex.status_app_all.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.ixbemex.status_app_all.ServerRule;
import com.ixbemex.status_app_all.adapter.ItemAdapter;
import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.c.StatusApi;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

import islamic.video.quotes.R;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Backed by the test application, so values written here are what the screens read when they
     * are built.
     */
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    /** The server's status id, as the lists get it (page size 10, newest first). */
    private StatusItem status(int id) throws IOException {
        // Page index is (14 - id) / 10: id 1 gives 13 / 10 = 1, id 12 gives 2 / 10 = 0, and id 4
        // gives 10 / 10 = 1.
        for (StatusItem item : ApiClient.getInstance().create(StatusApi.class)
                .getStatuses((14 - id) / 10, null, "0").execute().body()) {
            if (item.getId() == id) {
                return item;
            }
        }
        // Reached when the computed page does not contain the id.
        throw new AssertionError("no status " + id);
    }

    /** Opens item from a list row (the downloads list when it has a local path), as the app does. */
    private ActivityController<VideoActivity> open(StatusItem item) {
        // A bare Activity is enough as a host, because only the intent that the row starts is
        // needed from it.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ItemAdapter adapter = new ItemAdapter(Collections.singletonList(item), null, list, false,
                item.getLocalPath() != null);
        // The holder is created for the item's own view type, so video and image rows take the
        // matching layout and click handler.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(list), item.getViewType());
        adapter.onBindViewHolder(row, 0);
        row.itemView.performClick();
        // The controller is returned after setup, so tests can drive pause, stop, restart and
        // destroy themselves.
        return Robolectric.buildActivity(VideoActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock by the given time and runs the tasks that fall due in
        // it, which is how playback time passes in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static SimpleExoPlayer player(Activity activity, int viewId) {
        return ((SimpleExoPlayerView) activity.findViewById(viewId)).getPlayer();
    }

    @Test
    public void playerStatesDriveLoaderReplayAndOneView() throws IOException {
        // An AdMob interstitial comes on opening; the video plays on to its end after it closes.
        prefs.putString("ADMIN_INTERSTITIAL_TYPE", "ADMOB");
        // With the click count at 1, opening the screen is enough to bring the interstitial up.
        prefs.putInt("DISPLAY_ADS_CLICK_COUNT", 1);
        StatusItem item = status(1);
        VideoActivity activity = open(item).get();
        View loader = activity.findViewById(R.id.simple_arc_loader_exo);
        View replay = activity.findViewById(R.id.linear_layout_exo_replay);
        // The player plays the item's original URL when there is no local copy.
        assertEquals(item.getOriginalUrl(), player(activity, R.id.video_view_activity_video).getSource().getUri().toString());
        // The view is counted once the screen opens, and the loader is hidden by then.
        ServerRule.waitFor(() -> serverRule.server.count(1, "views") == 121);
        assertEquals(View.GONE, loader.getVisibility());

        // Fifteen seconds of looper time is enough for playback to reach its end, which shows the
        // replay panel.
        idleFor(15);
        assertEquals(View.VISIBLE, replay.getVisibility());

        SimpleExoPlayer ended = player(activity, R.id.video_view_activity_video);
        activity.findViewById(R.id.exo_replay).performClick();
        // State 1 is the ExoPlayer idle state, so the old player is released rather than reused.
        assertEquals("a replay releases the ended player", 1, ended.getPlaybackState());
        SimpleExoPlayer again = player(activity, R.id.video_view_activity_video);
        // Runs one task at a time until the loader shows or the new player leaves the buffering
        // state (2), so the check below catches the moment of buffering.
        while (loader.getVisibility() == View.GONE && again.getPlaybackState() == 2) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The loader is visible while the new player is still buffering.
        assertEquals(2, again.getPlaybackState());
        assertEquals(View.VISIBLE, loader.getVisibility());
        long sent = System.currentTimeMillis();
        // Half a second of real time passes so the new player can load the source and hide the
        // loader again.
        ServerRule.waitFor(() -> System.currentTimeMillis() - sent > 500);
        assertEquals(View.GONE, loader.getVisibility());
        assertEquals(View.GONE, replay.getVisibility());
        // The count is unchanged, so a replay does not add another view.
        assertEquals(121, serverRule.server.count(1, "views"));
    }

    @Test
    public void pauseStopsAndResumeGoesOn() throws IOException {
        ActivityController<VideoActivity> controller = open(status(4));
        VideoActivity activity = controller.get();
        SimpleExoPlayer first = player(activity, R.id.video_view_activity_video);
        idleFor(5);
        controller.pause().stop();
        // While stopped, thirty seconds pass without playback reaching its end, since the replay
        // panel stays hidden.
        idleFor(30);
        assertEquals(View.GONE, activity.findViewById(R.id.linear_layout_exo_replay).getVisibility());

        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        SimpleExoPlayer second = player(activity, R.id.video_view_activity_video);
        // Resuming builds a new player instead of keeping the stopped one.
        assertNotSame(first, second);
        // The new player starts from the 5000 ms reached before pausing, within 100 ms.
        assertEquals(5000, second.getCurrentPosition(), 100);
        idleFor(10);
        // The remaining playback ends within ten more seconds, so replay appears.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_layout_exo_replay).getVisibility());
    }

    @Test
    public void fullScreenGoesOnFromPositionWithTheLocalCopy() throws IOException {
        File copy = new File(Environment.getExternalStorageDirectory(), "StatusVideos/Ten_7.mp4");
        copy.getParentFile().mkdirs();
        // An empty file is enough, because only the existence of the local copy and its path are
        // used here.
        copy.createNewFile();
        StatusItem item = status(7);
        item.setLocalPath(copy.getPath());
        VideoActivity activity = open(item).get();
        String copyUri = "content://islamic.video.quotes.provider/status_videos/Ten_7.mp4";
        // The local copy is played through the app's content provider URI rather than the file
        // path or the network URL.
        assertEquals(copyUri, player(activity, R.id.video_view_activity_video).getSource().getUri().toString());
        idleFor(4);

        activity.findViewById(R.id.exo_controller_full).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The position is sent as a string extra named "duration" and must be parsed; after 4 s of
        // play it is about 4000 ms.
        long position = Long.parseLong(intent.getStringExtra("duration"));
        assertEquals(4000, position, 100);
        // The original URL is still passed on as "video", yet the fullscreen player below plays
        // the local copy.
        assertEquals(item.getOriginalUrl(), intent.getStringExtra("video"));
        ActivityController<FullscreenActivity> fullscreen = Robolectric.buildActivity(FullscreenActivity.class, intent).setup();
        SimpleExoPlayer player = player(fullscreen.get(), R.id.video_view_fullscreen);
        assertEquals(copyUri, player.getSource().getUri().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // The fullscreen player seeks to the passed position, within 20 ms.
        assertEquals(position, player.getCurrentPosition(), 20);

        fullscreen.pause().stop();
        // Stopping the fullscreen screen releases its player, shown by the idle state 1.
        assertEquals(1, player.getPlaybackState());
        shadowOf(fullscreen.get()).clickMenuItem(android.R.id.home);
        assertTrue(fullscreen.get().isFinishing());
    }

    @Test
    public void imageShowsPictureWithoutPlayerAndCanBePausedAndClosed() throws IOException {
        ActivityController<VideoActivity> controller = open(status(2));
        VideoActivity activity = controller.get();
        ImageView picture = activity.findViewById(R.id.image_view_video_activity_video);
        // Status 2 is an image: its picture loads into the ImageView as a bitmap and the video
        // view stays hidden.
        ServerRule.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, activity.findViewById(R.id.video_view_activity_video).getVisibility());
        assertEquals("Hand in hand", ((TextView) activity.findViewById(R.id.text_view_activity_video_title)).getText());

        // The screen is taken through to destroy with no player ever created, and the test passes
        // if no step throws.
        controller.pause().stop().destroy();
    }

    @Test
    public void commentsOpenListAndPost() throws IOException {
        prefs.putString("LOGGED", "TRUE");
        prefs.putString("ID_USER", "2");
        // User 2 is logged in so that posting a comment is allowed.
        prefs.putString("TOKEN_USER", "tok-bilal-2");
        VideoActivity activity = open(status(1)).get();
        activity.findViewById(R.id.like_botton_comment_activity_gif).performClick();
        RecyclerView list = activity.findViewById(R.id.recycle_view_comment);
        // Opening the comments loads status 1's two existing comments from the server and shows
        // the comments panel.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_layout_wallpaper_comments).getVisibility());

        ((EditText) activity.findViewById(R.id.edit_text_comment_add)).setText("Lovely rain");
        activity.findViewById(R.id.image_button_comment_add).performClick();
        // After posting, the list grows to three, the server holds three and the count label reads
        // "3".
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, serverRule.server.comments(1).size());
        assertEquals("3", ((TextView) activity.findViewById(R.id.text_view_wallpaper_comments_count)).getText().toString());
    }

    @Test
    public void commentsNeedLoginAndCanBeDisabled() throws IOException {
        VideoActivity activity = open(status(10)).get();
        // Status 10's comment section is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.relative_layout_comment_section).getVisibility());
        ((EditText) activity.findViewById(R.id.edit_text_comment_add)).setText("Hello");
        activity.findViewById(R.id.image_button_comment_add).performClick();
        // Sending a comment while logged out opens LoginActivity instead of posting.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favoriteTogglesAndIsRemembered() throws IOException {
        VideoActivity activity = open(status(7)).get();
        activity.findViewById(R.id.like_button_fav_activity_video).performClick();
        // Liking stores status 7 in FavoriteStore as the first saved status.
        assertEquals(7, (int) new FavoriteStore(activity).loadStatuses().get(0).getId());

        VideoActivity again = open(status(7)).get();
        com.like.LikeButton favorite = again.findViewById(R.id.like_button_fav_activity_video);
        // A newly opened screen reads the stored favourite and shows the button already liked;
        // clicking it removes the entry.
        assertTrue(favorite.isLiked());
        favorite.performClick();
        assertTrue(new FavoriteStore(activity).loadStatuses().isEmpty());
    }

    @Test
    public void downloadSavesFileHistoryAndOneShare() throws IOException {
        VideoActivity activity = open(status(2)).get();
        activity.findViewById(R.id.like_button_download_activity_video).performClick();
        ServerRule.waitFor(() -> "Saved to your phone".equals(ShadowToast.getTextOfLatestToast()));
        // The file name is the title, an underscore, the id, then the extension; status 2 "Hand in
        // hand" gives "Hand in hand_2.jpg".
        File file = new File(Environment.getExternalStorageDirectory(), "StatusVideos/Hand in hand_2.jpg");
        assertTrue(file.length() > 0);
        // The download history records the saved file's path.
        assertEquals(file.getPath(), new DownloadStore(activity).loadStatuses().get(0).getLocalPath());

        ShadowToast.reset();
        activity.findViewById(R.id.like_button_download_activity_video).performClick();
        // Any toast is awaited, since the second click's message is not the point; the check is
        // the server's share count for status 2.
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(3, serverRule.server.count(2, "shares"));
    }

    @Test
    public void shareSendsTheFileOrSaysTheAppIsMissing() throws IOException {
        VideoActivity activity = open(status(11)).get();
        activity.findViewById(R.id.like_button_whatsapp_activity_video).performClick();
        // Sharing downloads the file first, so the share intent appears only after that finishes.
        ServerRule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        // The stream URI uses the saved file name, with the space in the title encoded as %20.
        assertEquals("content://islamic.video.quotes.provider/status_videos/Never%20give%20up_11.mp4",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // With activity checking on, Robolectric fails to resolve an intent whose target is not
        // registered, so the second share finds no app and shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.exo_share_facebook).performClick();
        ServerRule.waitFor(() -> "Facebook is not installed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloadFailureSaysSo() throws IOException {
        StatusItem item = status(12);
        // Points the download at a media path that the server does not serve, so the fetch fails.
        item.setOriginalUrl(serverRule.server.url().replace("api/", "media/missing.mp4"));
        VideoActivity activity = open(item).get();
        activity.findViewById(R.id.like_botton_share_activity_video).performClick();
        ServerRule.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download starts no share intent.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a download whose connection drops midway leaves no file under the video's name
        ShadowToast.reset();
        // droppingDownload gives a URL whose connection ends before the whole body is sent.
        item.setOriginalUrl(serverRule.droppingDownload());
        activity = open(item).get();
        activity.findViewById(R.id.like_botton_share_activity_video).performClick();
        ServerRule.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // The expected name is title_12.mp4, the same pattern as the saved image above.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "StatusVideos/" + item.getTitle() + "_12.mp4").exists());
    }

    @Test
    public void reportReachesServerOrSaysNoConnection() throws IOException {
        VideoActivity activity = open(status(1)).get();
        activity.findViewById(R.id.image_view_report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_feed_back)).setText("Not a status");
        // Sending the dialog posts the feedback text, which the server records against status 1.
        dialog.findViewById(R.id.buttun_send_report).performClick();
        ServerRule.waitFor(() -> "Message sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("Not a status"), serverRule.server.reports(1));

        // With the server failing, a second report, sent with its field left empty, ends in the
        // no-connection toast.
        serverRule.server.setFailing(true);
        activity.findViewById(R.id.image_view_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttun_send_report).performClick();
        ServerRule.waitFor(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void relatedStatusesOpenTheirScreen() throws IOException {
        VideoActivity activity = open(status(1)).get();
        RecyclerView related = activity.findViewById(R.id.recycler_view_status_load_more);
        // Four related statuses are loaded into the lower list; tapping the first opens a screen
        // for a real status id.
        ServerRule.waitFor(() -> related.getChildCount() == 4);
        related.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getIntExtra("id", 0) > 0);
    }
}
