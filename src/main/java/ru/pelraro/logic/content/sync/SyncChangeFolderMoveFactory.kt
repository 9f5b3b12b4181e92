/*
 * Creates one-action builders with FolderMoveCommandCreator for ChangeFolderMoveSyncInfo rows,
 * converting each row's id with toInt for the base factory.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.cmd.sync.base.creators.FolderMoveCommandCreator

class SyncChangeFolderMoveFactory : SyncActionsFactory<ChangeFolderMoveSyncInfo>(ChangeFolderMoveSyncInfo::class.java) {

    override fun createPendingActionBuilder(): PendingActionBuilder<ChangeFolderMoveSyncInfo> =
            SinglePendingActionBuilder(getEntityClass(), getIdColumn(), FolderMoveCommandCreator())

    override fun extractId(param: ChangeFolderMoveSyncInfo): Int = param.id.toInt()
}
