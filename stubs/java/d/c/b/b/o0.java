// Stand-in for ExoPlayer 2's Player (R8 name d.c.b.b.o0) and Player.EventListener (o0.a).
package d.c.b.b;

import d.c.b.b.g1.m0;
import d.c.b.b.i1.k_2;

/** A media player. Playback states: 1 idle, 2 buffering, 3 ready, 4 ended. */
public interface o0 {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /** Player.EventListener under its R8 method names. */
    interface a {

        /** onTimelineChanged. */
        void B(x0 timeline, Object manifest, int reason);

        /** onRepeatModeChanged. */
        void F0(int repeatMode);

        /** onTracksChanged. */
        void J(m0 trackGroups, k_2 trackSelections);

        /** onIsPlayingChanged. */
        void P(boolean isPlaying);

        /** onPlaybackParametersChanged. */
        void c(l0 playbackParameters);

        /** onPlaybackSuppressionReasonChanged. */
        void d(int playbackSuppressionReason);

        /** onLoadingChanged. */
        void e(boolean isLoading);

        /** onPositionDiscontinuity. */
        void f(int reason);

        /** onPlayerError. */
        void j(x error);

        /** onSeekProcessed. */
        void l();

        /** onShuffleModeEnabledChanged. */
        void t(boolean shuffleModeEnabled);

        /** onPlayerStateChanged. */
        void y(boolean playWhenReady, int playbackState);
    }
}
