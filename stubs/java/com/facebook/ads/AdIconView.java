// Stand-in for Facebook Audience Network's AdIconView: shows the icon of the native ad it is
// registered with (a solid shape set by NativeBannerAd.registerViewForInteraction).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {

    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
