// Stand-in for ExoPlayer 2's util.Util (R8 name d.c.b.b.k1.i0): only the user agent helper.
package d.c.b.b.k1;

import android.content.Context;

/** Utility methods. */
public final class i0 {

    private i0() {
    }

    /** The user agent for {@code appName} (Util.getUserAgent). */
    public static String Q(Context context, String appName) {
        return appName + "/stand-in";
    }
}
