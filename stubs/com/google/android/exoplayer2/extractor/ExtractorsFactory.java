// Stand-in for the unserved ExoPlayer 2.9 API: the container-parser factory a media source takes.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
