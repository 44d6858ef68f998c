/*
 * Runs a single Robolectric test as the app's launcher. ServerRule points the app at a fresh
 * server, and the main screen is fully set up. The test waits for the first home row and its
 * thumbnail, then forces a measure and layout of the window so the capture has the loaded content.
 * It then prints every visible text and renders the window with PixelCopy into a PNG file.
 */
package com.ixbemex.status_app_all;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbemex.status_app_all.ui.Activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import islamic.video.quotes.R;

/**
 * The start: plays the host's part. Starts the server stand-in, launches the main screen in
 * Robolectric, prints the texts on screen and saves a picture of it to target/start.png.
 * Run with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void start() throws Exception {
        // setup() drives the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = activity.findViewById(R.id.recycler_view_home);
        // Rows exist only after the server's answer has been run on the main looper, which waitFor
        // drives.
        ServerRule.waitFor(() -> home.findViewHolderForAdapterPosition(0) != null);
        ServerRule.waitForPicture(
                home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_view_item_thumbnail));
        View root = activity.getWindow().getDecorView();
        // EXACTLY at the current size re-lays out the tree at the same dimensions, so the bitmap
        // created below matches it.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // An always-true condition idles the main looper once, flushing tasks posted during
        // layout.
        ServerRule.waitFor(() -> true);
        System.out.println("StartApp: server at " + serverRule.server.url());
        printTexts(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // -1 stays if the callback never runs, so both a missed callback and an error code throw
        // below.
        int[] result = {-1};
        PixelCopy.request(activity.getWindow(), picture, r -> result[0] = r, new Handler(Looper.getMainLooper()));
        // The result callback is posted to the main-looper handler and only runs once that looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        if (result[0] != PixelCopy.SUCCESS) {
            throw new IllegalStateException("PixelCopy " + result[0]);
        }
        // The path is relative to the working directory, and target/ must already exist.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: saved target/start.png");
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Texts are printed in depth-first order, and empty ones are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("StartApp: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
