/*
 * Exercises GifActivity against the test server. Each test opens it with the exact intent made by
 * clicking the first row of UserActivity for user 1, then drives its buttons. The tests check the
 * views, AppPreferences, the local favorite and download stores, and the counts the server
 * records. Requests run on OkHttp's threads and their callbacks on the main looper, so settle()
 * waits for ApiClient's dispatcher to empty and then idles the looper. click() idles only the
 * looper. Interstitials are switched off before each test.
 */
package com.ixbemex.status_app_all.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbemex.status_app_all.ServerRule;
import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.model.StatusItem;
import com.ixbemex.status_app_all.storage.AppPreferences;
import com.ixbemex.status_app_all.storage.DownloadStore;
import com.ixbemex.status_app_all.storage.FavoriteStore;
import com.like.LikeButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;

import islamic.video.quotes.R;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The gif status screen, opened with the intent its row makes: status 14 "Himmat" of Asha Verma
 * (trusted, followed by Bilal): like 28, love 14, haha 4, 50 reactions, no comments, 2 shares, 8 views.
 */
@RunWith(RobolectricTestRunner.class)
public class GifActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private AppPreferences preferences;
    private GifActivity screen;

    @Before
    public void setUp() {
        preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.putString("ADMIN_INTERSTITIAL_TYPE", "FALSE");
    }

    /** The intent the first row of Asha's screen (status 14) starts. */
    static Intent rowIntent() {
        Intent intent = new Intent().putExtra("id", 1).putExtra("name", "Asha Verma").putExtra("image", "");
        // Builds UserActivity, waits for its first row to be bound, clicks it and returns the
        // intent that click started, so the gif screen gets the same extras a real row gives.
        UserActivity user = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        RecyclerView list = user.findViewById(R.id.recycler_view_user_statuses);
        ServerRule.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(user).getNextStartedActivity();
    }

    private GifActivity open(Intent intent) {
        // Each open replaces the screen held in the field, and settle() lets that screen's
        // start-up requests finish.
        screen = Robolectric.buildActivity(GifActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    /** Waits until every request made so far has been answered and its callback has run. */
    private static void settle() {
        // ApiClient's call factory is an OkHttpClient, whose dispatcher counts running and queued
        // calls. Zero means every request made so far has been answered.
        Dispatcher http = ((OkHttpClient) ApiClient.getInstance().callFactory()).dispatcher();
        ServerRule.waitFor(() -> http.runningCallsCount() + http.queuedCallsCount() == 0);
        // Retrofit delivers the replies' callbacks on the main looper, so the looper is idled
        // afterwards to run them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void logIn() {
        // The keys that mark user 2 as logged in. Tests call this before open() so the screen sees
        // them on start.
        preferences.putString("LOGGED", "TRUE");
        preferences.putString("ID_USER", "2");
        preferences.putString("TOKEN_USER", "tok-bilal-2");
        preferences.putString("NAME_USER", "Bilal Khan");
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private boolean liked(int id) {
        return ((LikeButton) screen.findViewById(id)).isLiked();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Idling after a click runs the work the click posted to the main thread, but not replies
        // still on the network. Tests call settle() for those.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStarted() {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheStatusItsOwnerAndRelatedStatuses() {
        open(rowIntent());
        assertEquals("Himmat", text(R.id.text_view_activity_gif_title));
        assertEquals("Himmat - a gif status", text(R.id.text_view_activity_gif_description));
        assertEquals("Asha Verma", text(R.id.text_view_activity_gif_name_user));
        assertEquals("50", text(R.id.text_view_reaction_count));
        assertEquals("28", text(R.id.text_view_like_activity_gif));
        assertTrue(shown(R.id.relative_layout_comment_section));
        assertTrue(shown(R.id.image_view_status_verified));
        ImageView picture = screen.findViewById(R.id.image_view_activity_gif_original);
        ServerRule.waitForPicture(picture);
        // the original gif (1×1), not the 8×8 thumbnail
        assertEquals(1, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.recycler_view_status_load_more)).getAdapter().getItemCount());

        // Tapping the top bar opens UserActivity for the owner, passing the owner's id, name and
        // an image URL under the server's media path.
        click(R.id.relative_layout_dialog_top);
        Intent user = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(1, user.getIntExtra("id", 0));
        assertEquals("Asha Verma", user.getStringExtra("name"));
        assertTrue(user.getStringExtra("image").endsWith("/media/user-1.png"));

        // Setting the comment extra to false hides the comment section, even for this status.
        open(rowIntent().putExtra("comment", false));
        assertFalse(shown(R.id.relative_layout_comment_section));
    }

    @Test
    public void aReactionIsCountedHighlightedAndRememberedOnReopening() {
        open(rowIntent());
        // The first tap opens the reactions card, and choosing love closes it and sends the
        // reaction.
        click(R.id.like_button_reaction_activity_gif);
        assertTrue(shown(R.id.card_view_reactions));
        click(R.id.like_button_love_activity_gif);
        settle();
        assertFalse(shown(R.id.card_view_reactions));
        // Love goes from 14 to 15, both on the server and on screen, and the total from 50 to 51.
        // The choice is stored under reaction_14, a key built from the status id.
        assertEquals(15, serverRule.server.count(14, "love"));
        assertEquals("15", text(R.id.text_view_love_activity_gif));
        assertEquals("51", text(R.id.text_view_reaction_count));
        assertEquals("love", preferences.getString("reaction_14"));

        // On reopening, the stored reaction marks the love button as liked and turns its count
        // text white.
        open(rowIntent());
        assertTrue(liked(R.id.like_button_love_activity_gif));
        assertEquals(screen.getColor(R.color.white),
                ((TextView) screen.findViewById(R.id.text_view_love_activity_gif)).getCurrentTextColor());
    }

    @Test
    public void switchingReactionMovesTheCountAndKeepsTheTotal() {
        open(rowIntent());
        // Switching from love to haha takes love back to 14 and raises haha from 4 to 5, so the
        // total stays at 51 and does not reach 52.
        click(R.id.like_button_love_activity_gif);
        settle();
        click(R.id.like_button_haha_activity_gif);
        settle();
        assertEquals(14, serverRule.server.count(14, "love"));
        assertEquals(5, serverRule.server.count(14, "haha"));
        assertEquals("14", text(R.id.text_view_love_activity_gif));
        assertEquals("51", text(R.id.text_view_reaction_count));
        assertFalse(liked(R.id.like_button_love_activity_gif));
        assertEquals("haha", preferences.getString("reaction_14"));
    }

    @Test
    public void aCommentIsSentAndListed() {
        logIn();
        open(rowIntent());
        // Opening the comments loads them from the server. With none yet, the empty image shows
        // and the count reads 0.
        click(R.id.like_botton_comment_activity_gif);
        settle();
        assertTrue(shown(R.id.imageView_empty_comment));
        assertEquals("0", text(R.id.text_view_wallpaper_comments_count));
        View send = screen.findViewById(R.id.image_button_comment_add);
        // The send button is enabled only once the field holds text.
        assertFalse(send.isEnabled());
        ((EditText) screen.findViewById(R.id.edit_text_comment_add)).setText("Bahut khoob");
        assertTrue(send.isEnabled());
        click(R.id.image_button_comment_add);
        settle();
        // The server records the one comment, and the count goes to 1 without the screen being
        // reopened.
        assertEquals(List.of("Bahut khoob"), serverRule.server.comments(14));
        assertEquals("1", text(R.id.text_view_wallpaper_comments_count));
        assertFalse(shown(R.id.imageView_empty_comment));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycle_view_comment)).getAdapter().getItemCount());

        // A reopened screen loads the stored comment back from the server.
        open(rowIntent());
        click(R.id.like_botton_comment_activity_gif);
        settle();
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycle_view_comment)).getAdapter().getItemCount());
    }

    @Test
    public void aGuestWhoCommentsOrFollowsIsSentToLogin() {
        // Without the login keys, both sending a comment and following start LoginActivity.
        open(rowIntent());
        ((EditText) screen.findViewById(R.id.edit_text_comment_add)).setText("Hi");
        click(R.id.image_button_comment_add);
        assertEquals(LoginActivity.class.getName(), nextStarted());
        click(R.id.button_follow_user_activity);
        assertEquals(LoginActivity.class.getName(), nextStarted());
        // settle() makes sure no comment request went out in the background before the server is
        // checked.
        settle();
        assertTrue(serverRule.server.comments(14).isEmpty());
    }

    @Test
    public void followTogglesWithTheServersAnswer() {
        logIn();
        open(rowIntent());
        // User 2 already follows user 1, so the button starts on UnFollow. Each click flips both
        // the label and the server's follow state once the answer arrives.
        assertEquals("UnFollow", text(R.id.button_follow_user_activity));
        click(R.id.button_follow_user_activity);
        settle();
        assertEquals("Follow", text(R.id.button_follow_user_activity));
        assertFalse(serverRule.server.follows(2, 1));
        click(R.id.button_follow_user_activity);
        settle();
        assertEquals("UnFollow", text(R.id.button_follow_user_activity));
        assertTrue(serverRule.server.follows(2, 1));
    }

    @Test
    public void favoriteIsKeptAndShownOnReopening() {
        open(rowIntent());
        // The favorite is in FavoriteStore right after the click, with no settle() needed.
        click(R.id.like_button_fav_activity_gif);
        assertEquals("Himmat", new FavoriteStore(screen).loadStatuses().get(0).getTitle());
        open(rowIntent());
        assertTrue(liked(R.id.like_button_fav_activity_gif));
    }

    @Test
    public void favoriteToggledTwiceLeavesTheStoreAsItWas() {
        // A favorite saved beforehand for status 3 must survive status 14 being added and removed,
        // so the removal takes out only the matching id.
        FavoriteStore store = new FavoriteStore(RuntimeEnvironment.getApplication());
        StatusItem other = new StatusItem();
        other.setId(3);
        store.saveStatuses(List.of(other));
        open(rowIntent());
        click(R.id.like_button_fav_activity_gif);
        click(R.id.like_button_fav_activity_gif);
        List<StatusItem> favorites = store.loadStatuses();
        assertEquals(1, favorites.size());
        assertEquals(Integer.valueOf(3), favorites.get(0).getId());
    }

    @Test
    public void downloadSavesTheFileAndRecordsItAndTheShareOnce() throws IOException {
        // a download whose connection drops midway fails and leaves no file under the item's name
        open(rowIntent().putExtra("original", serverRule.droppingDownload()));
        // The download runs off the main thread, so the failure toast is waited for.
        click(R.id.like_button_download_activity_gif);
        ServerRule.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(Environment.getExternalStorageDirectory(), "StatusVideos/Himmat_14.gif");
        assertFalse(file.exists());

        open(rowIntent());
        String saved = screen.getString(R.string.images_downloaded);
        // The same status is downloaded twice, and the toast is reset each time so every wait sees
        // a fresh one.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            click(R.id.like_button_download_activity_gif);
            ServerRule.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        }
        settle();
        assertTrue(file.length() > 0);
        // Though downloaded twice, the status is recorded once, with its file path. The server's
        // share count goes from 2 to 3, so neither the failed attempt nor the repeat adds a share.
        List<StatusItem> downloads = new DownloadStore(screen).loadStatuses();
        assertEquals(1, downloads.size());
        assertEquals(file.getPath(), downloads.get(0).getLocalPath());
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progress_bar_activity_gif)).getProgress());
        assertFalse(shown(R.id.relative_layout_progress_activity_gif));
        assertEquals(3, serverRule.server.count(14, "shares"));
    }

    @Test
    public void sharesToEachAppThroughTheFileProvider() {
        open(rowIntent());
        // Buttons and target packages are paired by index. The last button has no package and goes
        // through a chooser.
        int[] buttons = {R.id.like_button_whatsapp_activity_gif, R.id.like_button_messenger_activity_gif,
                R.id.like_button_facebook_activity_gif, R.id.like_button_instagram_activity_gif,
                R.id.like_button_twitter_activity_gif, R.id.like_button_hike_activity_gif,
                R.id.like_button_snapchat_activity_gif, R.id.like_botton_share_activity_gif};
        String[] targets = {"com.whatsapp", "com.facebook.orca", "com.facebook.katana", "com.instagram.android",
                "com.twitter.android", "com.bsb.hike", "com.snapchat.android", null};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            // The start does not happen inside the click, so it is waited for.
            ServerRule.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (targets[i] == null) {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                // The general share button's chooser wraps the real share intent, which is
                // unpacked before it is checked.
                started = started.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(targets[i], started.getPackage());
            assertEquals("image/gif", started.getType());
            Uri stream = started.getParcelableExtra(Intent.EXTRA_STREAM);
            // Every target gets the same content URI from the file provider, and never a file
            // path.
            assertEquals("content://islamic.video.quotes.provider/status_videos/Himmat_14.gif", stream.toString());
        }
    }

    @Test
    public void sharingToAMissingAppToastsAndStartsNothing() {
        // checkActivities(true) makes Robolectric refuse to start an activity that nothing can
        // handle, as on a device without that app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        open(rowIntent());
        String missing = screen.getString(R.string.whatsapp_not_installed);
        click(R.id.like_button_whatsapp_activity_gif);
        ServerRule.waitFor(() -> missing.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void reportIsSentWithItsToasts() {
        open(rowIntent());
        // The report is sent once with the server working and once with it failing. Both runs
        // close the dialog, each shows its own toast, and only the first is recorded.
        for (boolean failing : new boolean[] {false, true}) {
            serverRule.server.setFailing(failing);
            click(R.id.image_view_report);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edit_text_feed_back)).setText("Not a gif");
            dialog.findViewById(R.id.buttun_send_report).performClick();
            settle();
            assertFalse(dialog.isShowing());
            assertEquals(screen.getString(failing ? R.string.no_connexion : R.string.message_sended),
                    ShadowToast.getTextOfLatestToast());
        }
        assertEquals(List.of("Not a gif"), serverRule.server.reports(14));
    }

    @Test
    public void aViewIsCountedOncePerStatus() {
        open(rowIntent());
        // Opening counts a view, taking 8 to 9. The second opening leaves 9, since this status was
        // already viewed.
        assertEquals(9, serverRule.server.count(14, "views"));
        open(rowIntent());
        assertEquals(9, serverRule.server.count(14, "views"));
    }
}
