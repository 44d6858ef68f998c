// Stand-in for ExoPlayer 2's trackselection.TrackSelectionArray (R8 name d.c.b.b.i1.k_2).
package d.c.b.b.i1;

/** The selected tracks; only used as a parameter type. */
public class k_2 {
}
