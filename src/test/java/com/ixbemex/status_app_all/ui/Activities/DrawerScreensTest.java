/*
 * Opens the small screens reached from the main screen's drawer and menu: search, language choice,
 * settings, support, policy, permission and the WhatsApp status saver. Each is built through
 * Robolectric, and the tests check what it shows, stores in AppPreferences, sends to the test
 * server or starts next. The search and support tests wait on server replies through
 * ServerRule.waitFor. The language and permission tests hand the intent one screen starts to the
 * next screen, following the app's own flow. The WhatsApp tests write files into Robolectric's
 * external storage before the screen opens.
 */
package com.ixbemex.status_app_all.ui.Activities;

import static com.ixbemex.status_app_all.ui.Activities.MainDrawerTest.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbemex.status_app_all.ServerRule;
import com.ixbemex.status_app_all.storage.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import islamic.video.quotes.R;

/** The small screens the main screen's drawer and menu open. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Both storage permissions, in the order the permission screen is expected to request them.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Lets tests seed and read the settings the screens work with.
     */
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Starts SearchActivity with the query as an extra and returns its result list. The search
     * runs as the screen is created.
     */
    private static RecyclerView search(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("query", query);
        return open(SearchActivity.class, intent).findViewById(R.id.recycler_view_search);
    }

    private static String title(RecyclerView list, int row) {
        // Reads from the list's attached child views, so the row must already be laid out and not
        // only present in the adapter.
        return ((TextView) list.getChildAt(row).findViewById(R.id.text_view_item_title)).getText().toString();
    }

    @Test
    public void searchListsTheMatchesAndOpensOne() {
        RecyclerView list = search("cat");
        // Only one seeded status matches "cat", and its row opens VideoActivity with status id 7.
        ServerRule.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Cat versus cucumber", title(list, 0));
        list.getChildAt(0).performClick();
        // The row's context is the SearchActivity, so that screen's shadow records the started
        // intent.
        Intent opened = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("id", 0));
    }

    @Test
    public void searchKeepsToTheLanguageAndShowsTheEmptyImageForNoMatch() {
        // Language 1 narrows the results, so "love" matches a single status.
        prefs.putString("LANGUAGE_DEFAULT", "1");
        RecyclerView list = search("love");
        ServerRule.waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount()); // "Dil se", the only Hindi one
        // A second SearchActivity searches for text that matches nothing, and its empty image
        // shows once the reply arrives.
        View empty = ((Activity) search("zzz").getContext()).findViewById(R.id.image_view_empty_search);
        ServerRule.waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void choosingALanguageRestartsTheMainScreenInIt() {
        // The first start of MainActivity, with no language chosen, sets first_lang_set and starts
        // the language screen, whose intent is taken here.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ServerRule.waitFor(() -> prefs.getString("first_lang_set").equals("true"));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The main screen is paused and stopped as it would be behind the language screen, so
        // restart() below runs its return path.
        main.pause().stop();
        LanguageActivity language = open(LanguageActivity.class, intent);
        RecyclerView list = language.findViewById(R.id.recycler_view_language);
        ServerRule.waitFor(() -> list.getChildCount() == 3);
        // The second of the three language rows; picking it stores language id 4 and closes the
        // screen.
        list.getChildAt(1).performClick(); // English
        assertEquals("4", prefs.getString("LANGUAGE_DEFAULT"));
        assertTrue(language.isFinishing());
        // On its return after the language changed, MainActivity starts a fresh MainActivity and
        // finishes itself.
        main.restart().start().resume();
        assertEquals(MainActivity.class.getName(), started(main.get()));
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void settingsStoreTheOrderAndShowItNextTime() {
        RadioGroup order = open(SettingsActivity.class, null).findViewById(R.id.radio_group_order);
        // The radio buttons are found by tag, and the tag is the order value that gets stored.
        // "created" is checked when nothing is stored yet.
        assertTrue(((RadioButton) order.findViewWithTag("created")).isChecked());
        // A click stores the tag under ORDER_DEFAULT_STATUS at once.
        order.findViewWithTag("views").performClick();
        assertEquals("views", prefs.getString("ORDER_DEFAULT_STATUS"));
        // A new SettingsActivity reads the stored order back and checks the matching button.
        order = open(SettingsActivity.class, null).findViewById(R.id.radio_group_order);
        assertTrue(((RadioButton) order.findViewWithTag("views")).isChecked());
    }

    private static SupportActivity sendSupport(String message) {
        // Fills both fields and presses send. Each caller decides what to wait for afterwards.
        SupportActivity activity = open(SupportActivity.class, null);
        ((EditText) activity.findViewById(R.id.edit_text_support_email)).setText("asha@example.com");
        ((EditText) activity.findViewById(R.id.edit_text_support_message)).setText(message);
        activity.findViewById(R.id.button_support_send).performClick();
        return activity;
    }

    @Test
    public void supportSendsTheMessage() {
        SupportActivity activity = sendSupport("The app is slow");
        // The screen finishing marks a completed send, after which the server holds exactly one
        // message.
        ServerRule.waitFor(activity::isFinishing);
        assertEquals(List.of("The app is slow"), serverRule.server.supportMessages());
        assertEquals(activity.getString(R.string.message_sended), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supportRefusesAnEmptyMessage() {
        // A message of only a space counts as empty: the field gets an error and nothing reaches
        // the server.
        SupportActivity activity = sendSupport(" ");
        assertNotNull(((EditText) activity.findViewById(R.id.edit_text_support_message)).getError());
        assertTrue(serverRule.server.supportMessages().isEmpty());
    }

    @Test
    public void supportSaysWhenSendingFails() {
        // With the server failing, the screen shows the no_connexion toast and stays open for
        // another try.
        serverRule.server.setFailing(true);
        SupportActivity activity = sendSupport("Hello");
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.no_connexion), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void policyShowsTheServersPage() {
        PolicyActivity activity = open(PolicyActivity.class, null);
        // The policy page comes from the API's host, with /api/ swapped for /privacy_policy.html.
        assertEquals(serverRule.server.url().replace("/api/", "/privacy_policy.html"),
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.web_view_policy)).getLastLoadedUrl());
    }

    @Test
    public void grantingThePermissionReturnsToTheMainScreen() {
        // Denied storage permissions make MainActivity finish and hand over to PermissionActivity.
        // Setting first_lang_set skips the language screen, so the next started intent is the
        // permission one.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        prefs.putString("first_lang_set", "true");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        PermissionActivity activity = open(PermissionActivity.class, shadowOf(main).getNextStartedActivity());
        activity.findViewById(R.id.button_permission).performClick();
        // The button asks for both storage permissions, in STORAGE order.
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The grant is applied to the shadow application before the callback runs. The callback is
        // then called by hand with request code 1 and both results granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(1, STORAGE,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whatsAppListsTheStatusesAndSavesOne() throws Exception {
        // The file goes where the screen looks for WhatsApp statuses, on Robolectric's external
        // storage.
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        byte[] picture = {1, 2, 3};
        Files.write(new File(statuses, "a.jpg").toPath(), picture);
        // .nomedia is written too but must not be listed, so the adapter holds one entry.
        Files.write(new File(statuses, ".nomedia").toPath(), new byte[0]);
        WhatsAppActivity activity = open(WhatsAppActivity.class, null);
        ListView list = activity.findViewById(R.id.list_view_whatsapp);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.image_view_empty_whatsapp).getVisibility());
        // Clicking the entry copies the file into StatusVideos under the same name, and the copied
        // bytes must match the original.
        list.performItemClick(null, 0, 0);
        File saved = new File(Environment.getExternalStorageDirectory(), "StatusVideos/a.jpg");
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
        assertEquals(activity.getString(R.string.images_downloaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whatsAppWithoutStatusesShowsTheEmptyImage() {
        // No statuses folder exists here, so the list is empty and the empty image shows.
        WhatsAppActivity activity = open(WhatsAppActivity.class, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_view_empty_whatsapp).getVisibility());
    }
}
