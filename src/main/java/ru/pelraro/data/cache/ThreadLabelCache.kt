/*
 * Caches thread labels by integer key and, after each clear, put or remove, signals a change on
 * the thread colored-tags URI for the current profile's login, so observers of that URI reload.
 */
package ru.pelraro.data.cache

import android.net.Uri
import ru.pelraro.data.dao.MailUriMapper
import ru.pelraro.data.dao.ResourceObservable
import ru.pelraro.data.entities.ThreadLabel
import ru.pelraro.logic.content.MailboxContext

class ThreadLabelCache(context: MailboxContext, resourceObservable: ResourceObservable) :
    SimpleCacheImpl<ThreadLabel, Int>(context, resourceObservable) {

    /**
     * Does nothing when the mailbox context has no profile or the profile has no login.
     */
    private fun refreshColoredTagsUri() {
        val login: String = getMailboxContext().profile?.login ?: return
        notifyChangedIfProfile { getThreadTagsUri(login) }
    }

    private fun getThreadTagsUri(account: String): Uri? {
        return MailUriMapper.getThreadColoredTagsUri(account)
    }

    override fun clear() {
        super.clear()
        refreshColoredTagsUri()
    }

    override fun put(id: Int, t: ThreadLabel) {
        super.put(id, t)
        refreshColoredTagsUri()
    }

    override fun remove(id: Int) {
        super.remove(id)
        refreshColoredTagsUri()
    }
}
