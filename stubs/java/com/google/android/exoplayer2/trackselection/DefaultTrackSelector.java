// Stand-in for ExoPlayer 2's trackselection.DefaultTrackSelector.
package com.google.android.exoplayer2.trackselection;

/** Selects tracks; there are no tracks here, so the factory is not used. */
public class DefaultTrackSelector {

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
