// Stand-in for the unserved coolerfall Android-Http-Download-Manager: what a download reports, on
// the main thread. Sizes are in bytes; totalBytes is -1 when the server does not say.
package com.coolerfall.download;

public interface DownloadCallback {
    void onStart(int downloadId, long totalBytes);

    void onRetry(int downloadId);

    void onProgress(int downloadId, long bytesWritten, long totalBytes);

    void onSuccess(int downloadId, String filePath);

    void onFailure(int downloadId, int statusCode, String errMsg);
}
