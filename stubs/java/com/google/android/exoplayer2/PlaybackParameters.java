// Stand-in for ExoPlayer 2's PlaybackParameters.
package com.google.android.exoplayer2;

/** Playback speed and pitch; only used as a parameter type. */
public class PlaybackParameters {
}
