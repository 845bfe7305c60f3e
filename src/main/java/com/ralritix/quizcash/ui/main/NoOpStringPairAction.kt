/*
 * Two-string callback that ignores both arguments and does nothing.
 */
package com.ralritix.quizcash.ui.main

val NoOpStringPairAction: (String, String) -> Unit = { _, _ -> }
