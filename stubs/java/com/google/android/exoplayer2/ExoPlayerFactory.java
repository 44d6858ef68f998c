// Stand-in for ExoPlayer 2's ExoPlayerFactory.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Makes players. */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /** A new idle player. */
    public static SimpleExoPlayer newSimpleInstance(Context context,
            DefaultTrackSelector trackSelector) {
        // The track selector is ignored here, unlike ExoPlayer, which picks the tracks to play
        // with it.
        return new SimpleExoPlayer();
    }
}
