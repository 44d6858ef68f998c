// Stand-in for Google Mobile Ads' AdView: no network; loadAd shows a placeholder banner at once
// (a coloured box with "Ad" and the unit id) and posts onAdLoaded to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner view. Its height is the ad size's height once a size is set. */
public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Shows the placeholder now; onAdLoaded goes to the listener set when it is delivered. */
    public void loadAd(AdRequest request) {
        // No check that size and unit id are set; the real AdView throws IllegalStateException
        // then.
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad\n" + adUnitId);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(0xFF607D8B);
        placeholder.setTextColor(Color.WHITE);
        removeAllViews();
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize != null) {
            float density = getResources().getDisplayMetrics().density;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.round(adSize.height * density), MeasureSpec.EXACTLY);
            if (adSize.width != AdSize.FULL_WIDTH) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.round(adSize.width * density), MeasureSpec.EXACTLY);
            } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
