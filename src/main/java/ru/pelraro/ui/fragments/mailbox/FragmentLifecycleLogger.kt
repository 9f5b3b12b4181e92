/*
 * Records a MailViewFragment's lifecycle events as timestamped lines with the current message id.
 * It registers itself as an observer when constructed.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class FragmentLifecycleLogger constructor(private val fragment: MailViewFragment) : LifecycleEventObserver {

    val logEntries = mutableListOf<String>()

    init {
        fragment.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The size check runs before appending, so sizes 0 through 20 still append and the list
        // stops at 21 entries.
        if (logEntries.size > 20) {
            return
        }
        logEntries += "${System.currentTimeMillis()} $event id=${fragment.headerInfo?.mailMessageId}"
    }
}
