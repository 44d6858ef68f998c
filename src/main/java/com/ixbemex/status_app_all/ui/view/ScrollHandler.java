package com.ixbemex.status_app_all.ui.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * The bottom bar's behaviour in the main screen's CoordinatorLayout: it slides out of sight while
 * the page scrolls down and comes back when it scrolls up.
 */
public class ScrollHandler extends CoordinatorLayout.Behavior<View> {

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only vertical scrolls move the bar; horizontal ones leave it alone.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // A positive dy (scrolling down) pushes the bar down, kept between 0, fully shown, and its
        // height, fully hidden. With a height of 56, a translation of 50 and a dy of 20, it stops
        // at 56. Nothing is consumed, so the page still scrolls.
        child.setTranslationY(Math.max(0f, Math.min(child.getHeight(), child.getTranslationY() + dy)));
    }
}
