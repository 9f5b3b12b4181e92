/*
 * Creates one-action builders with FolderArchiveCommandCreator over ChangeFolderMoveSyncInfo rows.
 * That is the same entity class the folder-move factory uses, and only the creator differs.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.cmd.sync.base.creators.FolderArchiveCommandCreator

class SyncChangeFolderArchiveFactory : SyncActionsFactory<ChangeFolderMoveSyncInfo>(ChangeFolderMoveSyncInfo::class.java) {

    override fun createPendingActionBuilder(): PendingActionBuilder<ChangeFolderMoveSyncInfo> =
            SinglePendingActionBuilder(getEntityClass(), getIdColumn(), FolderArchiveCommandCreator())

    override fun extractId(param: ChangeFolderMoveSyncInfo): Int = param.id.toInt()
}
