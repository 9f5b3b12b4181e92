/*
 * Groups pending sync actions into one CompositePendingAction for a batched command. The first add
 * fixes the reference param. Later adds succeed only while the batch has room and creator.matches
 * accepts the pair. A false return tells the caller this builder takes no more actions. build
 * wraps what was collected, or returns null when nothing was added.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.CompositePendingAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.cmd.sync.base.creators.BaseMultipleCommandCreator
import ru.pelraro.logic.cmd.sync.base.creators.MultipleCommandCreatorWithMatcher

class MultiplePendingActionBuilder<P>(private val actionClass: Class<*>,
                                      private val columnId: String,
                                      private val creator: MultipleCommandCreatorWithMatcher<*>) : PendingActionBuilder<P> {

    /**
     * Stays null after a null first param, so the next add is again treated as the first.
     */
    private var firstParam: Any? = null
    /**
     * Keyed by action: re-adding the same action replaces its param yet still counts as accepted.
     */
    private val actions = mutableMapOf<PendingSyncAction, Any?>()

    companion object {
        private const val DEFAULT_BATCH_SIZE = 100
    }

    // Batches actions whose params match the first accepted one, until the batch is full
    override fun add(action: PendingSyncAction, param: Any?): Boolean {
        return if (firstParam == null) {
            firstParam = param
            actions[action] = param
            true
        } else {
            // Size is checked before inserting, so a batch holds at most getMaxSize() actions, 100
            // by default.
            if (actions.size < getMaxSize() && creator.matches(requireNotNull(firstParam), requireNotNull(param))) {
                actions[action] = param
                true
            } else {
                false
            }
        }
    }

    open fun getMaxSize(): Int = DEFAULT_BATCH_SIZE

    override fun build(): PendingAction? {
        return if (actions.isEmpty()) {
            null
        } else
            @Suppress("UNCHECKED_CAST")
            CompositePendingAction(
                actionClass as Class<Any?>,
                columnId,
                creator as BaseMultipleCommandCreator<Any?>,
                actions
            )
    }
}
