// Stand-in for ExoPlayer 2's upstream.DataSource and its Factory.
package com.google.android.exoplayer2.upstream;

/** A source of media bytes; nothing is read here, so it has no members. */
public interface DataSource {

    /** Makes data sources. */
    interface Factory {
    }
}
