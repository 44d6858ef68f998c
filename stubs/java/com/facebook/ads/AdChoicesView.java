// Stand-in for Facebook Audience Network's AdChoicesView: a small "i" badge; it does not expand
// and opens nothing.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeBannerAd ad, boolean expandable) {
        super(context);
        int padding = Math.round(4 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setText("i");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(NativeBannerAd.PLACEHOLDER_COLOR);
    }
}
