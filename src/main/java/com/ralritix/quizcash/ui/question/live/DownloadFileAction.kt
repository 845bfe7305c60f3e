/*
 * Starts a file download through FileDownloader, bound to the given activity, and logs the outcome
 * under the "DownloadManager" tag. The listener keeps neither the name nor the file it receives.
 */
package com.ralritix.quizcash.ui.question.live

import app.util.AppLogger
import java.io.File
import standin.download.FileDownloader

internal class DownloadFileAction(private val activity: QuestionGrandGameActivity) {

    /**
     * Each call enqueues its own request, and an empty URL is passed on unchanged.
     */
    fun downloadFile(fileURL: String) {
        val request = FileDownloader.request(fileURL)

        FileDownloader.with(activity)
                .enqueue(request, FileDownloadListener(fileURL))
    }

    class FileDownloadListener(private val fileURL: String) : FileDownloader.Listener {

        override fun onComplete(name: String, file: File, progress: Int) {

            AppLogger.logDebug("DownloadManager", "progress $progress For File : $fileURL")

        }

        override fun onError(throwable: Throwable) {
            AppLogger.logDebug("DownloadManager", "onError: $fileURL")
        }
    }
}
