// Stand-in for ExoPlayer 2's Player and Player.EventListener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/** A media player. Playback states: 1 idle, 2 buffering, 3 ready, 4 ended. */
public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /** Told of the player's changes; every method does nothing unless overridden. */
    interface EventListener {

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onTracksChanged(TrackGroupArray trackGroups,
                TrackSelectionArray trackSelections) {
        }

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
