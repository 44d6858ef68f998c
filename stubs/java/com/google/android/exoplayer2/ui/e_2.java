// Stand-in for ExoPlayer 2's ui.PlayerControlView (R8 name e_2), only its VisibilityListener (e_2.d_2).
package com.google.android.exoplayer2.ui;

/** The playback controller; only its visibility listener is used. */
public final class e_2 {

    private e_2() {
    }

    /** Told when the controller is shown or hidden (VisibilityListener.onVisibilityChange). */
    public interface d_2 {

        /** {@code visibility} is {@link android.view.View#VISIBLE} or {@link android.view.View#GONE}. */
        void a(int visibility);
    }
}
