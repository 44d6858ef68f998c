// Stand-in for ExoPlayer 2's trackselection.TrackSelectionArray.
package com.google.android.exoplayer2.trackselection;

/** The selected tracks; only used as a parameter type. */
public class TrackSelectionArray {
}
