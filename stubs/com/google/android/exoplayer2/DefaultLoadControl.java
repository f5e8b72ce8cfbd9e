// Stand-in for ExoPlayer r2.0's com.google.android.exoplayer2.DefaultLoadControl; the stand-in
// player buffers nothing, so there is nothing to control. Named in the README.
package com.google.android.exoplayer2;

/**
 * Empty here, unlike ExoPlayer's, which implements LoadControl.
 */
public final class DefaultLoadControl {
}
