// Stand-in for ExoPlayer 2's ExoPlaybackException (R8 name d.c.b.b.x).
package d.c.b.b;

/** A playback failure; only used as a parameter type. */
public class x extends Exception {

    public x(String message) {
        super(message);
    }
}
