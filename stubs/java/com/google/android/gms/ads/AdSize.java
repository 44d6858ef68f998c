// Stand-in for Google Mobile Ads' AdSize: the banner size the app asks for, in dp.
package com.google.android.gms.ads;

/** A banner size in dp; a width of {@link #FULL_WIDTH} fills the width the parent offers. */
public final class AdSize {

    static final int FULL_WIDTH = -1;

    /** Full-width banner, 50dp high. */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
