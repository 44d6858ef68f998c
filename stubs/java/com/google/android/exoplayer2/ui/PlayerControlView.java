// Stand-in for ExoPlayer 2's ui.PlayerControlView, only its VisibilityListener.
package com.google.android.exoplayer2.ui;

/** The playback controller; only its visibility listener is used. */
public final class PlayerControlView {

    private PlayerControlView() {
    }

    /** Told when the controller is shown or hidden. */
    public interface VisibilityListener {

        /** {@code visibility} is {@link android.view.View#VISIBLE} or {@link android.view.View#GONE}. */
        void onVisibilityChange(int visibility);
    }
}
