// Stand-in for ExoPlayer r2.0's com.google.android.exoplayer2.source.MediaSource; the stand-in
// player reads no media, so a source only names what would be played. Named in the README.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
