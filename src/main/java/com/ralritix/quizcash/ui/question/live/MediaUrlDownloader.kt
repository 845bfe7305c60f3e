package com.ralritix.quizcash.ui.question.live

class MediaUrlDownloader(private val activity: QuestionActivity) {
    fun download(fileURL: String) {
        // Starts a download per call; the callback discards completion and errors alike.
        f.k.a.b.a(fileURL).let { request -> f.k.a.b.a(activity).a(request, MediaDownloadCallback()) }
    }
}
