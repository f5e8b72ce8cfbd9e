// Stand-in for ExoPlayer r2.0's com.google.android.exoplayer2.upstream.FileDataSourceFactory; the
// stand-in player reads nothing from the sources it makes. Named in the README.
package com.google.android.exoplayer2.upstream;

public final class FileDataSourceFactory implements DataSource.Factory {

    @Override
    public DataSource createDataSource() {
        // Returns a source with no members, where the library's factory returns a FileDataSource
        // that reads local files.
        return new DataSource() {
        };
    }
}
