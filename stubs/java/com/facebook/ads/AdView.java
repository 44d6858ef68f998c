// Stand-in for Facebook Audience Network's AdView: the real SDK loads its code from a DEX at run
// time, which cannot run here. No network; loadAd shows a placeholder banner at once (a coloured
// box with "Ad" and the placement id).
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A full-width banner as high as its ad size. */
public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void loadAd() {
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad\n" + placementId);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(0xFF4267B2);
        placeholder.setTextColor(Color.WHITE);
        removeAllViews();
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        int height = Math.round(adSize.height * getResources().getDisplayMetrics().density);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
