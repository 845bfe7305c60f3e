package app.media.cache

import android.content.Context
import standin.download.FileDownloader
import java.io.File

/**
 * Question media (gifs, audio, videos) the question screens downloaded ahead, by URL: the file the
 * downloader saved for it, or null while it is not there. QuestionActivity reads it as MediaCache,
 * QuestionGrandGameActivity as UrlToFileUtils.
 */
class MediaCache private constructor(private val downloader: FileDownloader) {

    /**
     * A null or empty URL gives null without asking the downloader, and so does a file not yet
     * written.
     */
    fun getFile(url: String?): File? =
        if (url.isNullOrEmpty()) null else downloader.fileFor(url).takeIf { it.exists() }

    companion object {
        /**
         * Each call builds a new cache around a downloader.
         */
        @JvmStatic
        fun getInstance(context: Context) = MediaCache(FileDownloader.with(context))
    }
}
