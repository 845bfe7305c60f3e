/*
 * Queues one FileDownloader request per call, bound to the QuestionActivity and paired with a
 * fresh MediaDownloadCallback.
 */
package com.ralritix.quizcash.ui.question.live

import standin.download.FileDownloader

class MediaUrlDownloader(private val activity: QuestionActivity) {
    fun download(fileURL: String) {
        FileDownloader.request(fileURL).let { request -> FileDownloader.with(activity).enqueue(request, MediaDownloadCallback()) }
    }
}
