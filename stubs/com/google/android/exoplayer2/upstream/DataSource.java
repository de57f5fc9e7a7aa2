// Stand-in for the unserved ExoPlayer 2.9 API: the data-source factory type a media source takes.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
