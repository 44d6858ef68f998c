/*
 * Clicks through the intro slides and checks that the last slide hides the next button and that
 * done starts MainActivity and closes the intro.
 */
package com.ixbemex.status_app_all.ui.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import islamic.video.quotes.R;

@RunWith(RobolectricTestRunner.class)
public class SlideActivityTest {

    @Test
    public void nextStepsToTheLastSlideAndDoneOpensMain() {
        SlideActivity activity = Robolectric.buildActivity(SlideActivity.class).setup().get();
        View next = activity.findViewById(R.id.slide_next);
        // Two clicks move from the first slide to the last, whose text is checked next.
        next.performClick();
        next.performClick();
        assertEquals("Save your favourites and share them with friends.",
                ((TextView) activity.findViewById(R.id.slide_text)).getText().toString());
        assertEquals(View.GONE, next.getVisibility());
        activity.findViewById(R.id.slide_done).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Done both starts the main screen and finishes the intro, so back does not return to it.
        assertTrue(activity.isFinishing());
    }
}
