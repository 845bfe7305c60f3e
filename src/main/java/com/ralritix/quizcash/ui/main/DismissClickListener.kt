/*
 * Shared dialog button listener that only dismisses the dialog it was clicked in.
 */
package com.ralritix.quizcash.ui.main

import android.content.DialogInterface

val DismissClickListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
