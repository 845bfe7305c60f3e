/*
 * A lambda that does nothing; private, so visible only in this file.
 */
package com.ralritix.quizcash.ui.question.live

private val NoOpAction: () -> Unit = {}
