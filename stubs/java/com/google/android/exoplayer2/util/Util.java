// Stand-in for ExoPlayer 2's util.Util: only the user agent helper.
package com.google.android.exoplayer2.util;

import android.content.Context;

/** Utility methods. */
public final class Util {

    private Util() {
    }

    /** The user agent for {@code appName}. */
    public static String getUserAgent(Context context, String appName) {
        // Fixed suffix; ExoPlayer adds app version and platform.
        return appName + "/stand-in";
    }
}
