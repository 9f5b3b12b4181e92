package ru.pelraro.ui.fragments.adapter.metathreads

import ru.pelraro.data.entities.MetaThread

/**
 * What the meta-thread rows of the mail list report. A tap opens the meta-thread; the quick
 * action members (show, delete, mark, close) come from the row's quick action panel. Every member
 * has an empty default, so a listener handles only what it needs.
 */
interface MetaThreadActionListener {

    /** A tap on the row: opens the meta-thread. */
    fun onMetaThreadClick(metaThread: MetaThread) {
        onMetaThreadOpen(metaThread)
    }

    fun onMetaThreadOpen(metaThread: MetaThread) {}

    fun onMetaThreadSelected(metaThread: MetaThread) {}

    fun onMetaThreadUnselected(metaThread: MetaThread) {}

    fun onMetaThreadLongClick(metaThread: MetaThread) {}

    fun onMetaThreadAction(metaThread: MetaThread) {}

    fun onMetaThreadAttached(metaThread: MetaThread) {}

    fun onMetaThreadDetached(metaThread: MetaThread) {}

    fun onMetaThreadQaShow(metaThread: MetaThread) {}

    fun onMetaThreadDelete(metaThread: MetaThread) {}

    fun onMetaThreadMark(metaThread: MetaThread) {}

    fun onMetaThreadClosed(metaThread: MetaThread) {}
}
