/*
 * Callback fired when a pinned mails virtual thread item is clicked.
 */
package ru.pelraro.ui.fragments.adapter.pinnedvirtualthread

import ru.pelraro.data.entities.PinnedMailsVirtualThread

interface PinnedMailsThreadActionListener {
    fun onPinnedThreadClick(pinnedMailsVirtualThread : PinnedMailsVirtualThread)
}
