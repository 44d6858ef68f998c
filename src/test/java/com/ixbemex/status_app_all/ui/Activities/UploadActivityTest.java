/*
 * Exercises each upload screen (YouTube link, quote, video, GIF, image) against the ServerRule
 * server. The open helper logs user 1 in through preferences and fills the form. The pick helper
 * answers the screen's file chooser with a content URI that Robolectric's content resolver serves.
 * The uploads helper sends the form and checks the toast, that the screen closed, and that the
 * server's review queue holds exactly that title. The other tests cover a guest being redirected
 * to login, refusal of empty fields, and a token the server rejects.
 */
package com.ixbemex.status_app_all.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.ixbemex.status_app_all.ServerRule;
import com.ixbemex.status_app_all.storage.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;

import islamic.video.quotes.R;

@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Starts the screen logged in as Asha and fills in the title and, when given, the text. */
    private Activity open(Class<? extends UploadActivity> screen, String title, String content) {
        // Login must be stored before build, because a guest is sent to LoginActivity as soon as
        // the screen is created, as guestIsSentToLogin shows.
        logIn();
        return fill(Robolectric.buildActivity(screen).setup().get(), title, content);
    }

    private static void logIn() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.putString("LOGGED", "TRUE");
        prefs.putString("ID_USER", "1");
        prefs.putString("TOKEN_USER", "tok-asha-1");
    }

    private static Activity fill(Activity activity, String title, String content) {
        ((EditText) activity.findViewById(R.id.upload_title)).setText(title);
        // Media screens pass null here because they take a picked file instead of text.
        if (content != null) {
            ((EditText) activity.findViewById(R.id.upload_content)).setText(content);
        }
        return activity;
    }

    /** Chooses a file through the screen's picker, checking the MIME type it asks for. */
    private void pick(Activity activity, String mimeType) {
        activity.findViewById(R.id.upload_choose).performClick();
        // The chooser is started for a result, so the request is read from the shadow rather than
        // from the plain started-activity queue.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(mimeType, request.intent.getType());
        Uri uri = Uri.parse("content://files.test/document/7");
        // The three bytes are registered at the URI, so when the screen reads the picked file it
        // gets real data instead of a missing stream.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        // Delivers RESULT_OK with the URI as the data, which is what a picker returns.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Sends the form and checks that the server took it and the screen closed. */
    private void uploads(Activity activity, String title) {
        activity.findViewById(R.id.upload_send).performClick();
        // The upload is asynchronous; the screen finishing is what marks success.
        ServerRule.waitFor(activity::isFinishing);
        assertEquals("Uploaded, waiting for review", ShadowToast.getTextOfLatestToast());
        // Comparing with List.of(title) checks that the queue holds exactly this upload and
        // nothing else.
        assertEquals(List.of(title), serverRule.server.underReview());
    }

    @Test
    public void guestIsSentToLogin() {
        // No login keys are stored, so the screen treats the user as a guest and closes itself
        // right after setup.
        Activity activity = Robolectric.buildActivity(UploadGifActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void youtubeLinkIsUploaded() {
        uploads(open(UploadYoutubeActivity.class, "Sunrise", "https://youtu.be/abc"), "Sunrise");
    }

    @Test
    public void quoteIsUploaded() {
        uploads(open(UploadQuoteActivity.class, "Patience", "Patience is light."), "Patience");
    }

    @Test
    public void videoIsUploaded() {
        Activity activity = open(UploadVideoActivity.class, "Rain", null);
        pick(activity, "video/*");
        uploads(activity, "Rain");
    }

    @Test
    public void gifIsUploadedFromTheMainScreensMenu() {
        logIn();
        new AppPreferences(RuntimeEnvironment.getApplication()).putString("first_lang_set", "true");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs main-looper tasks that are still queued after setup, so the toolbar menu is ready
        // before an item is triggered.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_upload_gif, 0);
        shadowOf(Looper.getMainLooper()).idle(); // the rewarded ad plays out
        Intent upload = shadowOf(main).getNextStartedActivity();
        assertEquals(UploadGifActivity.class.getName(), upload.getComponent().getClassName());
        // The upload screen is built from the intent that MainActivity started, so any extras set
        // by the menu path reach it.
        Activity activity = fill(Robolectric.buildActivity(UploadGifActivity.class, upload).setup().get(), "Smile", null);
        pick(activity, "image/gif");
        uploads(activity, "Smile");
    }

    @Test
    public void imageIsUploaded() {
        Activity activity = open(UploadImageActivity.class, "Sky", null);
        pick(activity, "image/*");
        uploads(activity, "Sky");
    }

    @Test
    public void emptyFieldsAreRefused() {
        // A title of one space is refused, like an empty one.
        Activity quote = open(UploadQuoteActivity.class, " ", "Words");
        quote.findViewById(R.id.upload_send).performClick();
        assertEquals("Fill in every field", ShadowToast.getTextOfLatestToast());
        // The image screen has a title but no picked file, and that is refused too.
        Activity image = open(UploadImageActivity.class, "No file", null);
        // Clearing the toast after both screens are built means the next assertion can only pass
        // on a toast raised by the image screen's send.
        ShadowToast.reset();
        image.findViewById(R.id.upload_send).performClick();
        assertEquals("Fill in every field", ShadowToast.getTextOfLatestToast());
        assertFalse(quote.isFinishing() || image.isFinishing());
    }

    @Test
    public void refusedUploadKeepsTheForm() {
        Activity activity = open(UploadQuoteActivity.class, "Hope", "Hope is near.");
        // The token is replaced after the screen is open but before send, and the server then
        // refuses the upload.
        new AppPreferences(activity).putString("TOKEN_USER", "stale");
        activity.findViewById(R.id.upload_send).performClick();
        // Any toast is awaited first, so a wrong message fails the assertion below with its text
        // instead of timing out.
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Log in again to upload", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
