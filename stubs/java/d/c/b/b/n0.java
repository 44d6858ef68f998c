// Stand-in for ExoPlayer 2's Player$EventListener$-CC (R8 name d.c.b.b.n0): the listener's default bodies.
package d.c.b.b;

/** The empty default bodies of {@link o0.a}'s methods, as the app's forwarders call them. */
public final class n0 {

    private n0() {
    }

    /** onIsPlayingChanged. */
    public static void a(o0.a listener, boolean isPlaying) {
    }

    /** onPlaybackSuppressionReasonChanged. */
    public static void d(o0.a listener, int playbackSuppressionReason) {
    }

    /** onPositionDiscontinuity. */
    public static void g(o0.a listener, int reason) {
    }

    /** onSeekProcessed. */
    public static void i(o0.a listener) {
    }

    /** onShuffleModeEnabledChanged. */
    public static void j(o0.a listener, boolean shuffleModeEnabled) {
    }

    /** onTimelineChanged. */
    public static void k(o0.a listener, x0 timeline, Object manifest, int reason) {
    }
}
