// Stand-in for ExoPlayer 2's upstream.DefaultDataSourceFactory (R8 name d.c.b.b.j1.s).
package d.c.b.b.j1;

import android.content.Context;

/** The default data source factory; nothing is read here, so its arguments are not used. */
public class s implements l_2.a {

    public s(Context context, String userAgent) {
    }
}
