/*
 * Keeps thread labels and the thread representations that own them in step with cache changes. On
 * deletion, each label is removed from its thread's label collection. On update, every distinct
 * owning thread goes into the updatable-object cache, keyed by its generated id. refresh reloads
 * labels by id, bypassing the cache, and feeds them through notifyUpdated.
 */
package ru.pelraro.data.dao

import com.j256.ormlite.support.ConnectionSource
import ru.pelraro.data.cache.CacheObjectHolder
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.ThreadLabel

class ThreadLabelDao(connectionSource: ConnectionSource, dataClass: Class<ThreadLabel>) :
        UpdatableObjectsDao<ThreadLabel, Int>(connectionSource, dataClass) {

    override fun notifyDeleted(labels: MutableCollection<ThreadLabel>) {
        super.notifyDeleted(labels)
        labels.forEach { label ->
            label.threadRepresentation?.also {
                it.labels.remove(label)
            } ?: return@forEach
        }
    }

    /**
     * Locks on this DAO instance, so concurrent update notifications run one after another.
     */
    @Synchronized
    override fun notifyUpdated(data: Collection<ThreadLabel>) {
        super.notifyUpdated(data)
        // Labels without a thread representation are skipped, so an update with no owned labels
        // still calls putAll, with an empty set.
        val threadLabels = LinkedHashSet<CacheObjectHolder<Int, MailThreadRepresentation>>()
        data.forEach {
            it.threadRepresentation?.also {
                threadLabels.add(CacheObjectHolder(it.generatedId, it))
            } ?: return@forEach
        }
        getUpdatableObjectCache()?.putAll(MailThreadRepresentation::class.java, threadLabels)
    }

    override fun refresh(ids: List<Int?>) {
        val list = queryIgnoreCacheByIds(ids)
        notifyUpdated(list)
    }
}
