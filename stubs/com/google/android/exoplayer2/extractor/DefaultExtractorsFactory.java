// Stand-in for ExoPlayer r2.0's com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
// the stand-in player probes no container. Named in the README.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
