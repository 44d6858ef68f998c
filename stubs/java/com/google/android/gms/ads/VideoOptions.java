// Stand-in for Google Mobile Ads' VideoOptions: holds the options the app sets.
package com.google.android.gms.ads;

public final class VideoOptions {

    private final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class Builder {

        private boolean startMuted = true;

        public Builder() {
        }

        /** Whether videos start muted. */
        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /** Builds the options. */
        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
