// Stand-in for ExoPlayer 2's upstream.DefaultBandwidthMeter.
package com.google.android.exoplayer2.upstream;

/** The default bandwidth meter; it measures nothing. */
public class DefaultBandwidthMeter implements BandwidthMeter {
}
