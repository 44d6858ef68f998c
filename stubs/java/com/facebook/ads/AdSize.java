// Stand-in for Facebook Audience Network's AdSize: a full-width banner height in dp.
package com.facebook.ads;

public final class AdSize {

    /** Full-width banner, 90dp high. */
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
