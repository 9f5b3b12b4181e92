/*
 * Declares how settings items open a dialog fragment and get its result back. A Key made of
 * request code and unique id identifies each request. deliverResult rebuilds that Key from the
 * dialog's target request code and tag, then hands the Bundle to the target fragment.
 */
package ru.pelraro.settings.items

import android.os.Bundle
import androidx.fragment.app.DialogFragment

interface DialogProvider {
    fun showDialog(dialogFragment: DialogFragment, requestKey: Key, listener: Listener)

    /**
     * Data class equality lets a Key rebuilt in deliverResult match the one stored when the dialog
     * was shown.
     */
    data class Key(
        val code: Int,
        val uniqueId: String
    )
    fun interface Listener {
        fun onDialogResult(requestKey: Key, data: Bundle)
    }

    companion object {
        // Passes the dialog result to its target fragment if that fragment listens for results
        fun deliverResult(dialog: DialogFragment, data: Bundle) {
            val listener = dialog.targetFragment as? Listener
            val key = Key(dialog.targetRequestCode, dialog.tag.orEmpty())
            listener?.onDialogResult(key, data)
        }
    }
}
