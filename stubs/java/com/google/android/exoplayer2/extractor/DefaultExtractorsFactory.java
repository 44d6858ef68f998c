// Stand-in for ExoPlayer 2's extractor.DefaultExtractorsFactory.
package com.google.android.exoplayer2.extractor;

/** Makes container extractors; nothing is parsed here, so it has no members. */
public class DefaultExtractorsFactory {
}
