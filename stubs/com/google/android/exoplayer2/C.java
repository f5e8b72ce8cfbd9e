// Stand-in for ExoPlayer r2.0's com.google.android.exoplayer2.C (constants), only the members the
// video views use. Named in the README.
package com.google.android.exoplayer2;

public final class C {

    /**
     * Reported for a time or duration that is not known.
     */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
