/*
 * Queues two downloads per GIF, media then audio; null fields become empty URLs, and a null list
 * does nothing.
 */
package com.ralritix.quizcash.ui.question.live

import com.ralritix.quizcash.model.nextevent.Gif

internal class GifListHandler(private val downloadFileAction: DownloadFileAction) {

    fun handleGifs(list: List<Gif>?) = list?.forEach {
        downloadFileAction.downloadFile(it.mediaFile ?: "")
        downloadFileAction.downloadFile(it.audioFile ?: "")
    }
}
