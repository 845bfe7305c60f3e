/*
 * Implements a dialog button handler that simply cancels the dialog it belongs to.
 */
package com.ralritix.quizcash.ui.groups.chat

import android.content.DialogInterface

object CancelOnClickListener : android.content.DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    dialog.cancel()
  }
}
