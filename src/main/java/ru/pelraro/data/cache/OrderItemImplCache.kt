/*
 * Caches order items by integer key and, after each put, notifies observers of the URI built from
 * the item's account, its id and its thread's generated id.
 */
package ru.pelraro.data.cache

import ru.pelraro.data.dao.MailUriMapper
import ru.pelraro.data.dao.ResourceObservable
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.logic.content.MailboxContext

class OrderItemImplCache(mContext: MailboxContext, resourceObservable: ResourceObservable) :
    SimpleCacheImpl<OrderItemImpl, Int>(mContext, resourceObservable) {

    override fun put(id: Int, item: OrderItemImpl) {
        super.put(id, item)
        val account = item.account
        val itemId = item.id
        // The item must carry a mail thread, because super.put has already stored it before this
        // throws.
        val mailThread = item.mailThread!!
        notifyChanged(MailUriMapper.getOrderItemUri(account, itemId, mailThread.generatedId))
    }
}
