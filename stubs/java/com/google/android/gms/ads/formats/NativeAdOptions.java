// Stand-in for Google Mobile Ads' NativeAdOptions: holds the video options the app sets.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    private final VideoOptions videoOptions;

    private NativeAdOptions(VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static final class Builder {

        private VideoOptions videoOptions;

        public Builder() {
        }

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        /** Builds the options. */
        public NativeAdOptions build() {
            return new NativeAdOptions(videoOptions);
        }
    }
}
