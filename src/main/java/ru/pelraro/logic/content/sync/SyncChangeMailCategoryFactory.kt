/*
 * Creates one-action builders with MailCategoryCommandCreator for ChangeMailCategorySyncInfo rows,
 * so each category change becomes its own PendingAction; ids pass through toInt.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo
import ru.pelraro.logic.cmd.sync.base.creators.MailCategoryCommandCreator

class SyncChangeMailCategoryFactory : SyncActionsFactory<ChangeMailCategorySyncInfo>(ChangeMailCategorySyncInfo::class.java) {

    override fun createPendingActionBuilder(): PendingActionBuilder<ChangeMailCategorySyncInfo> =
            SinglePendingActionBuilder(getEntityClass(), getIdColumn(), MailCategoryCommandCreator())

    override fun extractId(param: ChangeMailCategorySyncInfo): Int = param.id.toInt()
}
