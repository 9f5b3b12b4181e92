/*
 * Buffers mail-thread updates keyed by generated id. Each update replaces the stored thread and
 * records it with a ResourceUpdater. When a batch is applied, the URIs collected for the current
 * login are notified, and none are sent without a profile.
 */
package ru.pelraro.data.cache

import android.net.Uri
import ru.pelraro.data.cache.update.ResourceUpdater
import ru.pelraro.data.cache.update.ThreadResourcesUpdateStrategy
import ru.pelraro.data.dao.ResourceObservable
import ru.pelraro.data.entities.MailThread
import ru.pelraro.logic.content.MailboxContext

open class ThreadsCache(context: MailboxContext, resourceObservable: ResourceObservable) :
    BufferedCacheImpl<MailThread, Int>(context, resourceObservable) {

    private val resourceUpdater: ResourceUpdater<MailThread>

    init {
        resourceUpdater = ResourceUpdater(ThreadResourcesUpdateStrategy())
    }

    override fun updateInternal(mailThread: MailThread) {
        super.updateInternal(mailThread)
        // Removing before putting replaces any earlier entry under that generated id.
        removeInternal(mailThread.generatedId)
        putInternal(mailThread.generatedId, mailThread)
        resourceUpdater.onResourceChanged(mailThread)
    }

    override fun onBatchApplied() {
        val profile = getMailboxContext().profile ?: return
        val uris: Collection<Uri> = resourceUpdater.collectUris(profile.login)
        for (uri in uris) {
            notifyChanged(uri)
        }
    }

    fun findById(id: String?): MailThread? {
        // Scans linearly by the thread's id, not its generated key, and returns the first match.
        return items.values.firstOrNull { mailThread -> mailThread.id == id }
    }
}
