/*
 * Produces sync actions for snooze changes. Each ChangeSnoozeSyncInfo is keyed by its own id, and
 * its pending action is built by a SinglePendingActionBuilder that uses SyncSnoozeCommandCreator.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.ChangeSnoozeSyncInfo
import ru.pelraro.logic.cmd.sync.base.creators.SyncSnoozeCommandCreator

class SyncSnoozeFactory : SyncActionsFactory<ChangeSnoozeSyncInfo>(ChangeSnoozeSyncInfo::class.java) {

    override fun extractId(param: ChangeSnoozeSyncInfo): Int {
        return param.getId()
    }

    override fun createPendingActionBuilder(): PendingActionBuilder<ChangeSnoozeSyncInfo> {
        return SinglePendingActionBuilder(getEntityClass(), getIdColumn(), SyncSnoozeCommandCreator())
    }
}
