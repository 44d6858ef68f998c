// Stand-in for the LikeButton library's LikeButton (com.like): a toggle drawn as a solid circle.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A like toggle. It draws a red circle when liked and a grey one when not, with the first letters
 * of its content description on it. A click toggles the state and tells the {@link OnLikeListener};
 * a click that likes also ends the "animation", reported to the {@link OnAnimationEndListener} in a
 * task posted to the main looper.
 */
public class LikeButton extends View {

    private static final int LIKED_COLOR = 0xFFE53935;
    private static final int UNLIKED_COLOR = 0xFFD0D0D0;
    private static final int DEFAULT_SIZE_DP = 40;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean liked;
    private OnLikeListener likeListener;
    private OnAnimationEndListener animationEndListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /** Sets the listener told about clicks that like or unlike. */
    public void setOnLikeListener(OnLikeListener listener) {
        this.likeListener = listener;
    }

    /** Sets the listener told when the animation after a liking click ends. */
    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        this.animationEndListener = listener;
    }

    /** Sets the state without calling any listener. */
    public void setLiked(boolean liked) {
        if (this.liked != liked) {
            this.liked = liked;
            invalidate();
        }
    }

    public boolean isLiked() {
        return liked;
    }

    /** Toggles the state, tells the like listener and, after a like, posts the animation end. */
    @Override
    public boolean performClick() {
        setLiked(!liked);
        if (likeListener != null) {
            if (liked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
        if (liked) {
            mainHandler.post(() -> {
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd(this);
                }
            });
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        circlePaint.setColor(liked ? LIKED_COLOR : UNLIKED_COLOR);
        canvas.drawCircle(cx, cy, radius, circlePaint);

        String label = label();
        if (!label.isEmpty()) {
            textPaint.setColor(liked ? Color.WHITE : 0xFF212121);
            textPaint.setTextSize(radius * (label.length() > 1 ? 0.8f : 1f));
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(label, cx, baseline, textPaint);
        }
    }

    /** The initials of the first two words of the content description, upper-cased. */
    private String label() {
        CharSequence description = getContentDescription();
        if (description == null) {
            return "";
        }
        StringBuilder label = new StringBuilder();
        for (String word : description.toString().trim().split("\\s+")) {
            if (!word.isEmpty() && label.length() < 2) {
                label.appendCodePoint(word.codePointAt(0));
            }
        }
        return label.toString().toUpperCase();
    }
}
