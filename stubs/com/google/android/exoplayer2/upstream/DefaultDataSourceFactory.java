// Stand-in for the unserved ExoPlayer 2.9 API: the factory for local files. The stand-in player
// reads nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
