/*
 * Creates one-action builders with FolderMarkCommandCreator for ChangeFolderMarkSyncInfo rows, so
 * each mark change becomes its own PendingAction; ids go through toInt.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo
import ru.pelraro.logic.cmd.sync.base.creators.FolderMarkCommandCreator

class SyncChangeFolderMarkFactory : SyncActionsFactory<ChangeFolderMarkSyncInfo>(ChangeFolderMarkSyncInfo::class.java) {

    override fun createPendingActionBuilder(): PendingActionBuilder<ChangeFolderMarkSyncInfo> =
            SinglePendingActionBuilder(getEntityClass(), getIdColumn(), FolderMarkCommandCreator())

    override fun extractId(param: ChangeFolderMarkSyncInfo): Int = param.id.toInt()
}
