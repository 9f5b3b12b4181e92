/*
 * Caches message labels by integer key and, after each clear, put or remove, signals a change on
 * the message colored-tags URI for the current profile's login, so observers of that URI reload.
 */
package ru.pelraro.data.cache

import android.net.Uri
import ru.pelraro.data.dao.MailUriMapper
import ru.pelraro.data.dao.ResourceObservable
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.logic.content.MailboxContext

class MessageLabelCache(context: MailboxContext, resourceObservable: ResourceObservable) :
    SimpleCacheImpl<MessageLabel, Int>(context, resourceObservable) {

    /**
     * Does nothing when the mailbox context has no profile or the profile has no login.
     */
    private fun refreshColoredTagsUri() {
        val login: String = getMailboxContext().profile?.login ?: return
        notifyChangedIfProfile { getColoredTagsUri(login) }
    }

    private fun getColoredTagsUri(account: String): Uri? {
        return MailUriMapper.getMessageColoredTagsUri(account)
    }

    override fun clear() {
        super.clear()
        refreshColoredTagsUri()
    }

    override fun put(id: Int, t: MessageLabel) {
        super.put(id, t)
        refreshColoredTagsUri()
    }

    override fun remove(id: Int?) {
        super.remove(id)
        refreshColoredTagsUri()
    }
}
