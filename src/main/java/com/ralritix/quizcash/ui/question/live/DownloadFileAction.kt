package com.ralritix.quizcash.ui.question.live

import app.util.AppLogger
import java.io.File

internal class DownloadFileAction(private val activity: QuestionGrandGameActivity) {

    /**
     * Each URL starts its own download request and its own listener.
     */
    fun downloadFile(fileURL: String) {
        val request = f.k.a.b.a(fileURL)

        f.k.a.b.a(activity)
                .a(request, FileDownloadListener(fileURL))
    }

    /**
     * Only logs progress and errors for the URL it was built with; it does not store or return the
     * file.
     */
    class FileDownloadListener(private val fileURL: String) : f.k.a.g.a {

        override fun a(name: String, file: File, progress: Int) {

            AppLogger.logDebug("DownloadManager", "progress $progress For File : $fileURL")

        }

        override fun a(throwable: Throwable) {
            AppLogger.logDebug("DownloadManager", "onError: $fileURL")
        }
    }
}
