/*
 * Maps a changed mail thread to the content URIs to notify: the thread's own URI, then one URI per
 * order item, each built with the thread's generated id.
 */
package ru.pelraro.data.cache.update

import android.net.Uri
import ru.pelraro.data.dao.MailUriMapper
import ru.pelraro.data.entities.MailThread

/**
 * A changed thread is the thread itself and the order items it carries.
 */
class ThreadResourcesUpdateStrategy : ResourceUpdateStrategy<MailThread> {

    override fun getChangedUris(account: String, resource: MailThread): Collection<Uri> {
        // A thread with no generated id yields no URIs, so its change notifies nothing.
        val threadId = resource.generatedId ?: return emptyList()
        val uris = ArrayList<Uri>()
        uris.add(MailUriMapper.getMailThreadContentUri(account, threadId))
        for (orderItem in resource.orderItems) {
            uris.add(MailUriMapper.getOrderItemUri(account, orderItem.id, threadId))
        }
        return uris
    }
}
