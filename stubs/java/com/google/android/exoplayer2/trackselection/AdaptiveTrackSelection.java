// Stand-in for ExoPlayer 2's trackselection.AdaptiveTrackSelection, only its Factory.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** Adaptive track selection; only its factory is used. */
public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    /** Makes adaptive track selections; there are no tracks here. */
    public static final class Factory {

        /**
         * The bandwidth meter is ignored here; ExoPlayer picks bitrates with it.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
