// Stand-in for ExoPlayer 2's ExoPlayerFactory (R8 name d.c.b.b.y).
package d.c.b.b;

import android.content.Context;

import d.c.b.b.i1.d_2;

/** Makes players. */
public final class y {

    private y() {
    }

    /** A new idle player (newSimpleInstance). */
    public static w0 g(Context context, d_2 trackSelector) {
        return new w0();
    }
}
