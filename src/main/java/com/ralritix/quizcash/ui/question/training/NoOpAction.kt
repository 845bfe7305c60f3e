/*
 * Shared do-nothing callback: calling it runs an empty method and returns Unit.
 */
package com.ralritix.quizcash.ui.question.training

internal object NoOpAction : () -> Unit {
    override fun invoke() = doNothing()

    private fun doNothing() {
    }
}
