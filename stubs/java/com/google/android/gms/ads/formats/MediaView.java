// Stand-in for Google Mobile Ads' MediaView: no media is downloaded; it shows a placeholder
// box ("Ad" and the unit id) for the ad set on its UnifiedNativeAdView.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the content with the ad's placeholder media. */
    void show(UnifiedNativeAd ad) {
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad\n" + ad.adUnitId);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(UnifiedNativeAd.PLACEHOLDER_COLOR);
        placeholder.setTextColor(Color.WHITE);
        removeAllViews();
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
