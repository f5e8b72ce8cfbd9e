// Stand-in for ExoPlayer r2.0's com.google.android.exoplayer2.upstream.AssetDataSource; the
// stand-in player reads nothing from it. Named in the README.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class AssetDataSource implements DataSource {

    public AssetDataSource(Context context) {
    }
}
