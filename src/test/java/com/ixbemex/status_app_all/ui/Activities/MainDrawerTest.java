/*
 * Exercises MainActivity's drawer items, toolbar menu and the rating, exit, subscribe and search
 * dialogs under Robolectric. Most tests use startAgain, which marks the language screen as already
 * shown, so only the intent under test is queued. Dialogs are driven through their views and keys,
 * and results are read from started intents, toasts, AppPreferences keys and the ServerRule
 * server's records. The rating dialog serves two modes: from the rate item it only closes, while
 * from exit or its cancel button it finishes the activity. The back handling closes an open drawer
 * before showing the exit dialog.
 */
package com.ixbemex.status_app_all.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.ixbemex.status_app_all.ServerRule;
import com.ixbemex.status_app_all.storage.AppPreferences;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import islamic.video.quotes.R;

/** The main screen's drawer, menu and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainDrawerTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Wraps the same application context the activity reads its flags from.
     */
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    /** The main screen, menu built (which makes its language check). */
    private static MainActivity start() {
        // setup() builds and resumes the activity. idle then runs the posted work, including the
        // menu's language check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The main screen after its first run, the language screen already shown. */
    private MainActivity startAgain() {
        // With the flag set, starting the activity launches no language screen, and no extra
        // intent is left queued.
        prefs.putString("first_lang_set", "true");
        return start();
    }

    private static void idle() {
        // Runs only tasks already due on the main looper, with no clock advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void select(MainActivity activity, int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Calls the listener directly instead of tapping a drawer row.
        activity.onNavigationItemSelected(nav.getMenu().findItem(id));
    }

    /** Sets the stars as a user does: the last one by a key press, which counts as the user's. */
    private static void rate(Dialog dialog, int stars) {
        RatingBar bar = dialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        // For 4 stars, sets 3 directly, then DPAD_RIGHT moves it up one step to 4 as a user
        // change. This takes a step of one star.
        bar.setRating(stars - 1);
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // null when the activity started nothing, or when its queue was already read.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static MenuItem languageItem(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_language);
    }

    /** Presses back on the main screen and checks the exit dialog's message and rate button. */
    private static AlertDialog exitDialog(MainActivity activity, int message, int rateButton) {
        activity.onBackPressed();
        // The latest dialog must be an appcompat AlertDialog, or the cast throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(rateButton),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        return dialog;
    }

    @Test
    public void moreThanThreeStarsOpenTheStorePage() {
        MainActivity activity = startAgain();
        select(activity, R.id.nav_rate);
        // 4 is above 3, so the store page opens and the flag is stored.
        rate(activity.ratingDialog, 4);
        assertEquals("market://details?id=islamic.video.quotes",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("TRUE", prefs.getString("NOT_RATE_APP"));
        assertFalse(activity.ratingDialog.isShowing());
    }

    @Test
    public void threeStarsOrFewerSendFeedback() {
        MainActivity activity = startAgain();
        select(activity, R.id.nav_rate);
        Dialog dialog = activity.ratingDialog;
        rate(dialog, 3);
        // Three stars or fewer show the feedback box instead of the store.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_layout_feedback).getVisibility());
        EditText feedback = dialog.findViewById(R.id.edit_text_feed_back);
        feedback.setText("More gifs!");
        // "More gifs!" is 10 characters, so the caret sits at its end. The DEL key then removes
        // "!", and "More gifs" is sent.
        feedback.setSelection(10);
        feedback.requestFocus();
        // Runs pending main-looper work before the key goes to the dialog.
        idle();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dialog.findViewById(R.id.buttun_send_feedback).performClick();
        ServerRule.waitFor(() -> !dialog.isShowing());
        // The server records the message with the deleted character gone.
        assertEquals(List.of("More gifs"), serverRule.server.supportMessages());
        assertEquals(activity.getString(R.string.message_sended), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitAsksForARatingAndClosesEvenWhenFeedbackFails() {
        MainActivity activity = startAgain();
        select(activity, R.id.nav_exit);
        // One star opens the feedback box.
        rate(activity.ratingDialog, 1);
        // Failure is switched on after rating but before sending.
        serverRule.server.setFailing(true);
        activity.ratingDialog.findViewById(R.id.buttun_send_feedback).performClick();
        // The exit mode finishes the activity even though the request fails, and shows the
        // no-connection toast.
        ServerRule.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.no_connexion), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAfterRatingSkipsTheDialog() {
        // Set before the start so the exit item finds it.
        prefs.putString("NOT_RATE_APP", "TRUE");
        MainActivity activity = startAgain();
        select(activity, R.id.nav_exit);
        assertTrue(activity.isFinishing());
        // The dialog is never built when the flag is set.
        assertNull(activity.ratingDialog);
    }

    @Test
    public void ratingDialogButtons() {
        MainActivity activity = startAgain();
        // false is the non-exit mode. In it, later, back and never all close the dialog without
        // finishing the activity.
        activity.showRatingDialog(false);
        activity.ratingDialog.findViewById(R.id.button_later).performClick();
        assertFalse(activity.ratingDialog.isShowing());
        activity.showRatingDialog(false);
        activity.ratingDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.ratingDialog.isShowing());
        activity.showRatingDialog(false);
        activity.ratingDialog.findViewById(R.id.button_never).performClick();
        // never also stores the flag that skips future prompts.
        assertEquals("TRUE", prefs.getString("NOT_RATE_APP"));
        assertFalse(activity.ratingDialog.isShowing());
        assertFalse(activity.isFinishing());
        // true is the exit mode, in which cancel also finishes the activity.
        activity.showRatingDialog(true);
        activity.ratingDialog.findViewById(R.id.button_cancel).performClick();
        assertFalse(activity.ratingDialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenAsksToExit() {
        MainActivity activity = startAgain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // This first back closes the drawer rather than showing a dialog.
        activity.onBackPressed();
        // One second of looper time lets the close animation's scheduled steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the slide's last frame: Robolectric draws none itself
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // No exit dialog yet, because the first back only closed the drawer.
        assertNull(ShadowDialog.getLatestDialog());
        exitDialog(activity, R.string.dialog_close_msg, R.string.dialog_option_rate_us)
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogTextsFollowTheLanguage() {
        MainActivity activity = startAgain();
        // Changed after start, and each back press reads it again. "1" selects the _hindi strings,
        // "4" the English ones with the default rate-us label.
        prefs.putString("LANGUAGE_DEFAULT", "1");
        exitDialog(activity, R.string.dialog_close_msg_hindi, R.string.dialog_option_rate_us_hindi);
        prefs.putString("LANGUAGE_DEFAULT", "4");
        exitDialog(activity, R.string.dialog_close_msg_english, R.string.dialog_option_rate_us);
    }

    @Test
    public void shareOffersTheStoreLinkInAChooser() {
        MainActivity activity = startAgain();
        select(activity, R.id.nav_share);
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=islamic.video.quotes"));
    }

    @Test
    public void goProShowsTheSubscribeDialogAndBuysNothing() {
        MainActivity activity = startAgain();
        // Clicks the toolbar's pro item, which opens the subscribe dialog.
        shadowOf(activity).clickMenuItem(R.id.action_pro);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.text_view_go_pro).performClick();
        idle();
        // The go-pro tap starts no activity and does not set SUBSCRIBED.
        assertNull(started(activity));
        assertNotEquals("TRUE", prefs.getString("SUBSCRIBED"));
        // The id is spelled as in the layout.
        dialog.findViewById(R.id.relativeLayout_close_rate_gialog).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void typingASearchOpensSearchActivity() {
        MainActivity activity = startAgain();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        MaterialSearchView search = activity.findViewById(R.id.search_views);
        assertEquals(View.VISIBLE, search.getVisibility());
        // The view's first child is taken to be its text field, or the cast throws.
        EditText field = (EditText) search.getChildAt(0);
        field.setText("love");
        // Setting text alone starts nothing.
        assertNull(started(activity));
        // The search action submits, passing the typed text as the "query" extra.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("love", intent.getStringExtra("query"));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity activity = startAgain();
        select(activity, R.id.nav_settings);
        assertEquals(SettingsActivity.class.getName(), started(activity));
        select(activity, R.id.nav_help);
        assertEquals(SupportActivity.class.getName(), started(activity));
        select(activity, R.id.nav_policy);
        assertEquals(PolicyActivity.class.getName(), started(activity));
        select(activity, R.id.whatsapp_saver);
        assertEquals(WhatsAppActivity.class.getName(), started(activity));
    }

    @Test
    public void severalLanguagesShowTheItemAndTheChoiceOnlyOnTheFirstRun() {
        // The first run has no first_lang_set, so the language screen is started.
        MainActivity first = start();
        // The item turns visible once the server reports more than one language.
        ServerRule.waitFor(() -> languageItem(first).isVisible());
        assertEquals(LanguageActivity.class.getName(), started(first));
        // The language screen is started only once.
        assertNull(started(first));
        // The second start shares the prefs the first run left and starts no language screen.
        MainActivity second = start();
        ServerRule.waitFor(() -> languageItem(second).isVisible());
        assertNull(started(second));
    }

    @Test
    public void oneLanguageHidesTheItemAndSkipsTheChoice() {
        // The server now reports a single language.
        serverRule.server.keepLanguages(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Forced visible so that hiding it can be observed.
        languageItem(activity).setVisible(true);
        // Reruns the check directly.
        activity.checkLanguageSupport();
        ServerRule.waitFor(() -> !languageItem(activity).isVisible());
        assertNull(started(activity));
        // The first-run flag stays unset, since no choice was shown.
        assertEquals("", prefs.getString("first_lang_set"));
    }
}
