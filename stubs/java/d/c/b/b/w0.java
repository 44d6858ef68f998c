// Stand-in for ExoPlayer 2's SimpleExoPlayer (R8 name d.c.b.b.w0): a playback state machine, no decoding.
package d.c.b.b;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import d.c.b.b.g1.w;

/**
 * A player that keeps state, position and a fixed duration but decodes nothing. {@link #P} goes to
 * buffering and then ready, each reported in a task posted to the main looper; the position runs
 * on {@link SystemClock#uptimeMillis()} while ready and playing, and the end is reported at the
 * remaining time. Play/pause changes are reported at once. After {@link #V} nothing is reported.
 */
public class w0 implements o0 {

    /** The length every source is given, since nothing is decoded. */
    public static final long DURATION_MS = 15_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<o0.a> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endTask = this::end;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private boolean released;
    /** The position at {@link #positionTime}; it advances from there while playing. */
    private long positionMs;
    private long positionTime;
    private w source;

    w0() {
    }

    /** setPlayWhenReady: plays or pauses, and reports the change. */
    public void i0(boolean playWhenReady) {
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

    /** prepare: restarts from 0, buffering, then ready; both reported in posted tasks. */
    public void P(w source) {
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
    public w getSource() {
        return source;
    }

    /** addListener. */
    public void e0(o0.a listener) {
        if (!released) {
            listeners.add(listener);
        }
    }

    /** release: stops the clock and drops every pending report and listener. */
    public void V() {
        holdPosition();
        released = true;
        state = STATE_IDLE;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    /** getCurrentPosition, in ms. */
    public long k0() {
        if (!isAdvancing()) {
            return positionMs;
        }
        return Math.min(DURATION_MS, positionMs + SystemClock.uptimeMillis() - positionTime);
    }

    /** Moves to {@code positionMs} (clamped to the duration); from the end it is ready again. */
    public void seekTo(long positionMs) {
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
        positionMs = k0();
        positionTime = SystemClock.uptimeMillis();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endTask);
        if (isAdvancing()) {
            handler.postDelayed(endTask, DURATION_MS - k0());
        }
    }

    private void end() {
        positionMs = DURATION_MS;
        state = STATE_ENDED;
        report();
    }

    private void report() {
        for (o0.a listener : listeners) {
            listener.y(playWhenReady, state);
        }
    }
}
