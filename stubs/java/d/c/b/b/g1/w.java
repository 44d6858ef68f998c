// Stand-in for ExoPlayer 2's source.ExtractorMediaSource (R8 name d.c.b.b.g1.w).
package d.c.b.b.g1;

import android.net.Uri;
import android.os.Handler;

import d.c.b.b.c1.e_2;
import d.c.b.b.j1.l_2;

/** A media source for one file; it keeps the file's Uri and plays nothing by itself. */
public class w {

    private final Uri uri;

    /** The handler and the event listener (any object) are accepted and not used. */
    public w(Uri uri, l_2.a dataSourceFactory, e_2 extractorsFactory, Handler eventHandler,
            Object eventListener) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
