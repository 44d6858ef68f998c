// Stand-in for ExoPlayer 2's upstream.DefaultDataSourceFactory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** The default data source factory; nothing is read here, so its arguments are not used. */
public class DefaultDataSourceFactory implements DataSource.Factory {

    /**
     * Both arguments are ignored here; ExoPlayer's factory uses them.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
