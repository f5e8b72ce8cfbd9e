// Stand-in for ExoPlayer r2.0's com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
// the stand-in player transfers nothing to measure. Named in the README.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
