package ru.pelraro.data.cache.update

import android.net.Uri

/**
 * Gathers the resources a cache batch changed and, when the batch is applied, gives the content
 * URIs to notify for them (each once), then starts over.
 */
class ResourceUpdater<T>(private val strategy: ResourceUpdateStrategy<T>) {

    private val changed = LinkedHashSet<T>()

    @Synchronized
    fun onResourceChanged(resource: T) {
        changed.add(resource)
    }

    @Synchronized
    fun collectUris(account: String): Collection<Uri> {
        val uris = LinkedHashSet<Uri>()
        for (resource in changed) {
            uris.addAll(strategy.getChangedUris(account, resource))
        }
        changed.clear()
        return uris
    }
}
