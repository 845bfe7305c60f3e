/*
 * Queues one download per Video's media file; a null list does nothing, and a null path is not
 * skipped.
 */
package com.ralritix.quizcash.ui.main

import com.ralritix.quizcash.model.nextevent.Video

class VideoListDownloader(private val downloader: MediaUrlDownloader) {
    fun downloadVideos(videos: List<Video>?) {
        videos?.forEach { video ->
            downloader.download(video.mediaFile.orEmpty())
        }
    }
}
