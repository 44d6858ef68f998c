// Stand-in for ExoPlayer 2's upstream.BandwidthMeter (R8 name d.c.b.b.j1.g_2).
package d.c.b.b.j1;

/** Estimates bandwidth; nothing is downloaded here, so it has no members. */
public interface g_2 {
}
