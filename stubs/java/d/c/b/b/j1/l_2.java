// Stand-in for ExoPlayer 2's upstream.DataSource (R8 name d.c.b.b.j1.l_2) and its Factory (l_2.a).
package d.c.b.b.j1;

/** A source of media bytes; nothing is read here, so it has no members. */
public interface l_2 {

    /** Makes data sources (DataSource.Factory). */
    interface a {
    }
}
