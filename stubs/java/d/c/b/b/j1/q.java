// Stand-in for ExoPlayer 2's upstream.DefaultBandwidthMeter (R8 name d.c.b.b.j1.q).
package d.c.b.b.j1;

/** The default bandwidth meter; it measures nothing. */
public class q implements g_2 {
}
