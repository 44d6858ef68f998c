// Stand-in for ExoPlayer 2's trackselection.AdaptiveTrackSelection (R8 name d.c.b.b.i1.b_2), only its Factory.
package d.c.b.b.i1;

import d.c.b.b.j1.g_2;

/** Adaptive track selection; only its factory is used. */
public final class b_2 {

    private b_2() {
    }

    /** Makes adaptive track selections (AdaptiveTrackSelection.Factory); there are no tracks here. */
    public static final class d_2 {

        public d_2(g_2 bandwidthMeter) {
        }
    }
}
