// Stand-in for ExoPlayer 2's source.TrackGroupArray (R8 name d.c.b.b.g1.m0).
package d.c.b.b.g1;

/** The track groups of a source; only used as a parameter type. */
public class m0 {
}
