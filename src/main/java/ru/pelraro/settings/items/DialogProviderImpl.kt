/*
 * Shows dialogs aimed at one host fragment and routes their results back to listeners stored per
 * key. showDialog sets the host as target with the key's code, shows the dialog tagged with the
 * key's uniqueId, and then remembers the listener. onDialogResult looks up the listener under an
 * equal key.
 */
package ru.pelraro.settings.items

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

class DialogProviderImpl(private val fragment: Fragment) : DialogProvider, DialogProvider.Listener {
    /**
     * Entries are never removed here; a later showDialog with an equal key replaces the earlier
     * listener.
     */
    private val pendingListeners = mutableMapOf<DialogProvider.Key, DialogProvider.Listener>()

    override fun showDialog(
        dialogFragment: DialogFragment,
        requestKey: DialogProvider.Key,
        listener: DialogProvider.Listener
    ) {
        dialogFragment.setTargetFragment(fragment, requestKey.code)
        val fragmentManager = fragment.fragmentManager!!
        dialogFragment.show(fragmentManager, requestKey.uniqueId)

        pendingListeners[requestKey] = listener
    }

    override fun onDialogResult(requestKey: DialogProvider.Key, data: Bundle) {
        // If no listener is stored for the key, the result is dropped.
        pendingListeners[requestKey]?.onDialogResult(requestKey, data)
    }
}
