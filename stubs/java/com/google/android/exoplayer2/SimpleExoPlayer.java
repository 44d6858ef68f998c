// Stand-in for ExoPlayer 2's SimpleExoPlayer: a playback state machine, no decoding.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

/**
 * A player that keeps state, position and a fixed duration but decodes nothing. {@link #prepare}
 * goes to buffering and then ready, each reported in a task posted to the main looper; the
 * position runs on {@link SystemClock#uptimeMillis()} while ready and playing, and the end is
 * reported at the remaining time. Play/pause changes are reported at once. After
 * {@link #release} nothing is reported.
 */
public class SimpleExoPlayer implements Player {

    /** The length every source is given, since nothing is decoded. */
    public static final long DURATION_MS = 15_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endTask = this::end;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private boolean released;
    /** The position at {@link #positionTime}; it advances from there while playing. */
    private long positionMs;
    private long positionTime;
    private ExtractorMediaSource source;

    SimpleExoPlayer() {
    }

    /** Plays or pauses, and reports the change. */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) {
            return;
        }
        holdPosition();
        this.playWhenReady = playWhenReady;
        scheduleEnd();
        report();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    /** Restarts from 0, buffering, then ready; both reported in posted tasks. */
    public void prepare(ExtractorMediaSource source) {
        if (released) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        this.source = source;
        positionMs = 0;
        positionTime = SystemClock.uptimeMillis();
        state = STATE_BUFFERING;
        handler.post(this::report);
        handler.post(() -> {
            positionTime = SystemClock.uptimeMillis();
            state = STATE_READY;
            scheduleEnd();
            report();
        });
    }

    /** The source last prepared, or null. */
    public ExtractorMediaSource getSource() {
        return source;
    }

    public void addListener(Player.EventListener listener) {
        if (!released) {
            listeners.add(listener);
        }
    }

    /** Stops the clock and drops every pending report and listener. */
    public void release() {
        holdPosition();
        released = true;
        state = STATE_IDLE;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    /** The position, in ms. */
    public long getCurrentPosition() {
        if (!isAdvancing()) {
            return positionMs;
        }
        return Math.min(DURATION_MS, positionMs + SystemClock.uptimeMillis() - positionTime);
    }

    /** Moves to {@code positionMs} (clamped to the duration); from the end it is ready again. */
    public void seekTo(long positionMs) {
        // A seek while idle is dropped in this stub; ExoPlayer keeps it and starts from there once
        // prepared.
        if (released || state == STATE_IDLE) {
            return;
        }
        this.positionMs = Math.max(0, Math.min(DURATION_MS, positionMs));
        positionTime = SystemClock.uptimeMillis();
        if (state == STATE_ENDED && this.positionMs < DURATION_MS) {
            state = STATE_READY;
            report();
        }
        scheduleEnd();
    }

    private boolean isAdvancing() {
        return !released && playWhenReady && state == STATE_READY;
    }

    /** Freezes the running position so that a change of state starts counting from it. */
    private void holdPosition() {
        positionMs = getCurrentPosition();
        positionTime = SystemClock.uptimeMillis();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endTask);
        if (isAdvancing()) {
            handler.postDelayed(endTask, DURATION_MS - getCurrentPosition());
        }
    }

    private void end() {
        positionMs = DURATION_MS;
        state = STATE_ENDED;
        report();
    }

    private void report() {
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
