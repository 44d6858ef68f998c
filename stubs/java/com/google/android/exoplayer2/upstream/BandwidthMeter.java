// Stand-in for ExoPlayer 2's upstream.BandwidthMeter.
package com.google.android.exoplayer2.upstream;

/** Estimates bandwidth; nothing is downloaded here, so it has no members. */
public interface BandwidthMeter {
}
