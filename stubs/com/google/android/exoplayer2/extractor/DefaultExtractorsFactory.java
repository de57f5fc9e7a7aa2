// Stand-in for the unserved ExoPlayer 2.9 API: the default container-parser factory. The stand-in
// player parses nothing.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
