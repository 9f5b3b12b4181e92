/*
 * Overrides five MetaThreadActionListener callbacks with empty bodies, giving a listener that
 * ignores clicks, selection changes and actions.
 */
package ru.pelraro.ui.fragments.adapter.metathreads

import ru.pelraro.data.entities.MetaThread

class StubMetaThreadActionListener : MetaThreadActionListener {

    override fun onMetaThreadClick(metaThread: MetaThread) {
    }

    override fun onMetaThreadSelected(metaThread: MetaThread) {
    }

    override fun onMetaThreadUnselected(metaThread: MetaThread) {
    }

    override fun onMetaThreadLongClick(metaThread: MetaThread) {
    }

    override fun onMetaThreadAction(metaThread: MetaThread) {
    }

}
