// Stand-in for the BubbleNavigation library's BubbleNavigationChangeListener: told which item was tapped.
package com.gauravk.bubblenavigation.listener;

import android.view.View;

/** Receives taps on the items of a bubble navigation bar. */
public interface BubbleNavigationChangeListener {

    /** The item {@code view} at {@code position} has been tapped and is now active. */
    void onNavigationChanged(View view, int position);
}
