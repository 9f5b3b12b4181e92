/*
 * add accepts or refuses a pending sync action; build turns the accepted ones into one
 * PendingAction, or null.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.PendingAction

interface PendingActionBuilder<P> {
    fun add(action: PendingSyncAction, param: Any?): Boolean
    fun build(): PendingAction?
}
