// Stand-in for ExoPlayer r2.0's com.google.android.exoplayer2.ExoPlaybackException, named by the
// event listener. Named in the README.
package com.google.android.exoplayer2;

/**
 * Has no type or cause accessors here, unlike ExoPlayer's.
 */
public final class ExoPlaybackException extends Exception {
}
