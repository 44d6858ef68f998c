// Stand-in for ExoPlayer 2's source.TrackGroupArray.
package com.google.android.exoplayer2.source;

/** The track groups of a source; only used as a parameter type. */
public class TrackGroupArray {
}
