// Stand-in for ExoPlayer r2.0's com.google.android.exoplayer2.upstream.DataSource; the stand-in
// player reads nothing from its sources. Named in the README.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
