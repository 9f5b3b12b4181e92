/*
 * Creates one-action builders with SyncKarmaUnsubscribeCreator for KarmaUnsubscribeInfo rows, so
 * each unsubscribe becomes its own PendingAction, keyed by its id.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.KarmaUnsubscribeInfo
import ru.pelraro.logic.cmd.sync.base.creators.SyncKarmaUnsubscribeCreator

class SyncKarmaUnsubscribeFactory : SyncActionsFactory<KarmaUnsubscribeInfo>(KarmaUnsubscribeInfo::class.java) {

    override fun createPendingActionBuilder(): PendingActionBuilder<KarmaUnsubscribeInfo> =
            SinglePendingActionBuilder(getEntityClass(), getIdColumn(), SyncKarmaUnsubscribeCreator())

    override fun extractId(param: KarmaUnsubscribeInfo): Int = param.id
}
