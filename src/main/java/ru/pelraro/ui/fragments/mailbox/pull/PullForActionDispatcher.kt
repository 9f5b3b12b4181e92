/*
 * Wires a pull-to-act gesture on a RecyclerView and back drop, with observers, delegates and a
 * pre-action hook.
 */
package ru.pelraro.ui.fragments.mailbox.pull

import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.ui.fragments.mailbox.MailListStateObservable

interface PullForActionDispatcher : PullStateObservable, PullAnimationController {

    fun setExtraScrollDelegate(delegate: ExtraScrollDelegate)

    fun setPreActionListener(listener: PreActionListener)

    fun attach(recyclerView: RecyclerView, backDropDelegate: BackDropDelegate)

    fun detach()

    fun observeMailListState(observable: MailListStateObservable)
}
