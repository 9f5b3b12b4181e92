/*
 * A no-op listener that ignores pinned thread clicks, for when no reaction is needed.
 */
package ru.pelraro.ui.fragments.adapter.pinnedvirtualthread

import ru.pelraro.data.entities.PinnedMailsVirtualThread

class StubPinnedMailsThreadActionListener : PinnedMailsThreadActionListener{
    override fun onPinnedThreadClick(pinnedMailsVirtualThread: PinnedMailsVirtualThread){}
}
