package com.norvira.tkg.fbcase

/**
 * The progress of a download, forwarded by DownloadCallback.
 */
interface ITwDownloadProgressCallback {
    fun onStart()

    fun onProgress(progress: TWProgress)

    fun onComplete(path: String)

    fun onError(e: Throwable)
}
