// Stand-in for ExoPlayer 2's ui.SimpleExoPlayerView: a frame showing the controller views, no picture.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * A black frame labelled "video" whose child views are the controller: showing it makes them
 * VISIBLE, hiding it makes them GONE, and each change is reported to the visibility listener. A tap
 * on the frame toggles the controller; while shown with a positive timeout it hides after that
 * many ms. The descendants with id names {@code exo_play} and {@code exo_pause} follow the
 * player's state (one shows while paused, the other while playing) and play or pause on a tap.
 */
public class SimpleExoPlayerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = this::hideController;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SimpleExoPlayer player;
    private PlayerControlView.VisibilityListener visibilityListener;
    private int showTimeoutMs = 5000;
    private boolean autoShow = true;
    private boolean controllerShown = true;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.BLACK);
        }
        setWillNotDraw(false);
        setClickable(true);
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View play = findByIdName("exo_play");
        if (play != null) {
            play.setOnClickListener(v -> {
                if (player != null) {
                    if (player.getPlaybackState() == Player.STATE_ENDED) {
                        player.seekTo(0);
                    }
                    player.setPlayWhenReady(true);
                }
            });
        }
        View pause = findByIdName("exo_pause");
        if (pause != null) {
            pause.setOnClickListener(v -> {
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
            });
        }
        updatePlayPause();
    }

    /** Shows {@code player}'s state from now on (a previous player is no longer followed). */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        if (player != null) {
            player.addListener(new StateListener(player));
        }
        updatePlayPause();
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /** Sets the auto-hide delay (0 or less: never); a shown controller restarts its countdown. */
    public void setControllerShowTimeoutMs(int timeoutMs) {
        this.showTimeoutMs = timeoutMs;
        if (controllerShown) {
            scheduleHide();
        }
    }

    /** Whether the controller shows itself when playback stops (paused, ended or idle). */
    public void setControllerAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    /** Makes the controller views GONE and reports it. */
    public void hideController() {
        handler.removeCallbacks(hideTask);
        if (!controllerShown) {
            return;
        }
        controllerShown = false;
        setChildrenVisibility(GONE);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(GONE);
        }
    }

    /** Shows the controller views, reports it and starts the auto-hide countdown. */
    private void showController() {
        if (!controllerShown) {
            controllerShown = true;
            setChildrenVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(VISIBLE);
            }
        }
        scheduleHide();
    }

    /** A tap toggles the controller. */
    @Override
    public boolean performClick() {
        if (controllerShown) {
            hideController();
        } else {
            showController();
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float baseline = getHeight() / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2f;
        canvas.drawText("video", getWidth() / 2f, baseline, labelPaint);
    }

    private void scheduleHide() {
        handler.removeCallbacks(hideTask);
        if (controllerShown && showTimeoutMs > 0) {
            handler.postDelayed(hideTask, showTimeoutMs);
        }
    }

    private void setChildrenVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }

    private boolean isPlaying() {
        int state = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        return player != null && player.getPlayWhenReady()
                && (state == Player.STATE_BUFFERING || state == Player.STATE_READY);
    }

    private void updatePlayPause() {
        boolean playing = isPlaying();
        View play = findByIdName("exo_play");
        if (play != null) {
            play.setVisibility(playing ? GONE : VISIBLE);
        }
        View pause = findByIdName("exo_pause");
        if (pause != null) {
            pause.setVisibility(playing ? VISIBLE : GONE);
        }
    }

    private View findByIdName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    /** Follows one player's state changes while it is the view's player. */
    private final class StateListener implements Player.EventListener {

        private final SimpleExoPlayer source;

        StateListener(SimpleExoPlayer source) {
            this.source = source;
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (source != player) {
                return;
            }
            updatePlayPause();
            if (autoShow && !isPlaying()) {
                showController();
            }
        }
    }
}
