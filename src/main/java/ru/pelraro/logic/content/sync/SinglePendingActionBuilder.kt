/*
 * Holds at most one pending sync action and wraps it as a SinglePendingAction, so each action
 * becomes its own command.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.cmd.sync.base.SinglePendingAction
import ru.pelraro.logic.cmd.sync.base.creators.SingleCommandCreator

class SinglePendingActionBuilder<P>(private val actionClass: Class<*>,
                                      private val columnId: String,
                                      private val creator: SingleCommandCreator<*>) : PendingActionBuilder<P> {

    /**
     * Null until the first add; once set it is never replaced.
     */
    private var pendingPair: Pair<PendingSyncAction, Any?>? = null

    private fun createPair(action: PendingSyncAction, param: Any?) =
            Pair(action, param)

    /**
     * Returns true only on the first call, and every later call returns false without storing
     * anything; for example, add(a) then add(b) gives true, false, and build uses a.
     */
    override fun add(action: PendingSyncAction, param: Any?): Boolean {
        return if (pendingPair == null) {
            pendingPair = createPair(action, param)
            true
        } else {
            false
        }
    }

    /**
     * Null when nothing was added.
     */
    override fun build(): PendingAction? =
        pendingPair?.let {
            @Suppress("UNCHECKED_CAST")
            SinglePendingAction(
                actionClass as Class<Any?>,
                columnId,
                creator as SingleCommandCreator<Any?>,
                it
            )
        }
}
