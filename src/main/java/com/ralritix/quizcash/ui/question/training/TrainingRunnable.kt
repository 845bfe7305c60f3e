/*
 * Runnable that releases the shared AudioErrorUtils instance each time it runs.
 */
package com.ralritix.quizcash.ui.question.training

import app.audio.AudioErrorUtils

internal object TrainingRunnable : Runnable {
    override fun run() {
        AudioErrorUtils.getInstance()
            .release()
    }
}
