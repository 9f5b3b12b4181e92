/*
 * Keeps native ads in insertion order, keyed by an identity number, so that peek and poll act
 * first-in first-out.
 */
package ru.pelraro.ads.model.data

import ru.pelraro.ads.model.mytarget.MyTargetNativeAd

internal class BannerQueue {
    private val queue = LinkedHashMap<Long, MyTargetNativeAd>()

    fun peek() = queue.entries.firstOrNull()?.value

    val size get() = queue.size
    val isEmpty get() = queue.isEmpty()

    fun offer(identityKey: Long, banner: MyTargetNativeAd): Boolean {
        // A duplicate key is refused, and the stored ad is left unchanged.
        if (queue.contains(identityKey)) {
            return false
        }
        queue[identityKey] = banner
        return true
    }

    fun poll(): MyTargetNativeAd? {
        if (queue.isEmpty()) return null
        // The iterator lets the oldest entry be read and removed in one pass.
        val firstEntry = queue.iterator()
        val data = firstEntry.next().value
        firstEntry.remove()
        return data
    }

    fun removeMatching(predicate: (MyTargetNativeAd) -> Boolean) {
        with(queue) {
            entries.removeAll { predicate(it.value) }
        }
    }
}
