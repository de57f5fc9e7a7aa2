// Stand-in for the unserved ExoPlayer 2.9 API: the transfer listener a bandwidth meter returns.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
