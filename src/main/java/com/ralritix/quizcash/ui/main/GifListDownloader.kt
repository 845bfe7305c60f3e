/*
 * Queues two downloads per Gif, media file then audio file; a null list does nothing, and a null
 * path is still handed to download through orEmpty.
 */
package com.ralritix.quizcash.ui.main

import com.ralritix.quizcash.model.nextevent.Gif

class GifListDownloader(private val downloader: MediaUrlDownloader) {
    fun downloadGifs(gifs: List<Gif>?) {
        gifs?.forEach { gif ->
            downloader.download(gif.mediaFile.orEmpty())
            downloader.download(gif.audioFile.orEmpty())
        }
    }
}
