/*
 * Supplies single-action builders for ArchiveSyncInfo rows using SyncArchiveMailCreator, so each
 * archive row becomes its own PendingAction; its id is read directly.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.folders.ArchiveSyncInfo
import ru.pelraro.logic.cmd.sync.base.creators.SyncArchiveMailCreator

class SyncArchiveMailFactory : SyncActionsFactory<ArchiveSyncInfo>(ArchiveSyncInfo::class.java) {

    override fun createPendingActionBuilder(): PendingActionBuilder<ArchiveSyncInfo> =
            SinglePendingActionBuilder(getEntityClass(), getIdColumn(), SyncArchiveMailCreator())

    override fun extractId(param: ArchiveSyncInfo): Int = param.id
}
