package com.ralritix.quizcash.ui.question.live

import java.io.File

/**
 * Both callbacks ignore the result, so a download outcome, success or failure, never reaches the
 * caller.
 */
class MediaDownloadCallback : f.k.a.g.a {
    override fun a(url: String, file: File, downloadId: Int) {
        //nothing
    }

    override fun a(e: Throwable) {
        //nothing
    }
}
