// Stand-in for Google Mobile Ads' VideoController: the placeholder ads have no video.
package com.google.android.gms.ads;

/** Video state of a native ad; placeholder ads carry none, so the callbacks never fire. */
public final class VideoController {

    private VideoLifecycleCallbacks callbacks;

    /** Whether the ad has video content: never, for a placeholder ad. */
    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        // Stored but never called here.
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {

        /** The video ended. */
        public void onVideoEnd() {
        }
    }
}
