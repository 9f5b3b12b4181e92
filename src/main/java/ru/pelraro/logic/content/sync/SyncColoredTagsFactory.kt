/*
 * Creates one-action builders with SyncColoredTagsCreator for ColoredTagsSyncInfo rows, so each
 * tag change becomes its own PendingAction; the id comes from getId.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.folders.ColoredTagsSyncInfo
import ru.pelraro.logic.cmd.sync.base.creators.SyncColoredTagsCreator

class SyncColoredTagsFactory :
        SyncActionsFactory<ColoredTagsSyncInfo>(ColoredTagsSyncInfo::class.java) {

    override fun createPendingActionBuilder(): PendingActionBuilder<ColoredTagsSyncInfo> =
            SinglePendingActionBuilder(getEntityClass(), getIdColumn(), SyncColoredTagsCreator())

    override fun extractId(param: ColoredTagsSyncInfo): Int = param.getId()
}
