// Stand-in for ExoPlayer 2's source.ExtractorMediaSource.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/** A media source for one file; it keeps the file's Uri and plays nothing by itself. */
public class ExtractorMediaSource {

    private final Uri uri;

    /** The handler and the event listener (any object) are accepted and not used. */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
            Object eventListener) {
        // The data source and extractor factories are ignored too; ExoPlayer reads and parses the
        // file through them.
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
