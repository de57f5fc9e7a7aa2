// Stand-in for the unserved ExoPlayer 2.9 API: the factory for HTTP sources. The stand-in player
// reads nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
