// Stand-in for ExoPlayer 2's Timeline (R8 name d.c.b.b.x0).
package d.c.b.b;

/** The structure of the media being played; only used as a parameter type. */
public class x0 {
}
