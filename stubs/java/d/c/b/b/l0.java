// Stand-in for ExoPlayer 2's PlaybackParameters (R8 name d.c.b.b.l0).
package d.c.b.b;

/** Playback speed and pitch; only used as a parameter type. */
public class l0 {
}
