// Stand-in for ExoPlayer 2's trackselection.DefaultTrackSelector (R8 name d.c.b.b.i1.d_2).
package d.c.b.b.i1;

/** Selects tracks; there are no tracks here, so the factory is not used. */
public class d_2 {

    public d_2(b_2.d_2 trackSelectionFactory) {
    }
}
