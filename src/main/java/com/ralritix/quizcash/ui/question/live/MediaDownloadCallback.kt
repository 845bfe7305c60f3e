/*
 * Listener for downloads queued in this package; onComplete and onError both ignore their
 * arguments and do nothing.
 */
package com.ralritix.quizcash.ui.question.live

import java.io.File
import standin.download.FileDownloader

class MediaDownloadCallback : FileDownloader.Listener {
    override fun onComplete(url: String, file: File, downloadId: Int) {
        //nothing
    }

    override fun onError(e: Throwable) {
        //nothing
    }
}
