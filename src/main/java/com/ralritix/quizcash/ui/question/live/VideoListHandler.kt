/*
 * Queues one download per video's media file; null fields become empty URLs, and a null list does
 * nothing.
 */
package com.ralritix.quizcash.ui.question.live

import com.ralritix.quizcash.model.nextevent.Video

internal class VideoListHandler(private val downloadFileAction: DownloadFileAction) {

    fun handleVideos(list: List<Video>?) = list?.forEach {
        downloadFileAction.downloadFile(it.mediaFile ?: "")
    }
}
