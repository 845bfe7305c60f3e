/*
 * No-argument callback with an empty body; invoking it has no effect.
 */
package com.ralritix.quizcash.ui.question.live

val EmptyActionProvider: () -> Unit = {
}
