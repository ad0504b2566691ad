/*
 * Cancels whichever dialog it is attached to when clicked; one shared instance lives in the
 * companion object.
 */
package com.dorsalix.hicabsapp.ui.activity

import android.content.DialogInterface

internal class CancelClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    companion object {
        val instance = CancelClickListener()
    }
}
