// Stand-in for Google Mobile Ads' NativeAd: only its nested Image type is used.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public final class NativeAd {

    private NativeAd() {
    }

    /** An image asset of a native ad. */
    public abstract static class Image {

        /** The image's drawable. */
        public abstract Drawable getDrawable();
    }
}
