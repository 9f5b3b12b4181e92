/*
 * Routes validated deeplinks to observers registered by URI scheme, holding back at most one
 * deeplink per scheme while that scheme has no observer. Every public call runs under one mutex,
 * so the pending list and the observer map are changed by one coroutine at a time. Observer
 * callbacks run on the main dispatcher. A held deeplink goes to the next observer that subscribes
 * for its scheme and is then dropped.
 */
package ru.pelraro.deeplink

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import ru.pelraro.util.log.Log
import java.util.HashMap
import java.util.LinkedList

internal class DeeplinkStoreImpl(
    private val validator: DeeplinkValidator
) : DeeplinkStore {

    /**
     * Pending deeplinks, at most one per scheme; an entry leaves only when an observer subscribes
     * for its scheme.
     */
    private val deeplinks = LinkedList<Uri>()
    /**
     * After removeObserver a scheme's list may stay in the map but empty, and saveDeeplink treats
     * that the same as no entry.
     */
    private val observers = HashMap<String, MutableList<DeeplinkObserver>>()
    private val mutex = Mutex()

    override suspend fun saveDeeplink(deeplink: Uri) = runLocked {
        if (!validator.isValid(deeplink)) {
            log.w("Deeplink $deeplink is not valid!")
            return@runLocked
        }

        val observers = observers[deeplink.scheme]
        if (observers.isNullOrEmpty()) {
            // No receiver yet: keep only the latest deeplink per scheme until one subscribes
            val containsIndex = deeplinks.indexOfFirst { it.scheme == deeplink.scheme }

            if (containsIndex != -1) {
                deeplinks[containsIndex] = deeplink
            } else {
                deeplinks.add(deeplink)
            }
        } else {
            // Every observer of the scheme gets the deeplink and nothing is stored, so an observer
            // that subscribes later never sees it.
            runOnMainThread {
                observers.forEach {
                    it.onDeeplink(deeplink)
                }
            }

            log.d("Deeplink was delivered to receivers immediately")
        }
    }

    override suspend fun removeObserver(observer: DeeplinkObserver) = runLocked {
        observers.forEach {
            it.value.remove(observer)
        }
    }

    override suspend fun observe(scheme: String, observer: DeeplinkObserver) = runLocked {
        val observers = observers[scheme]
        if (observers != null) {
            observers.add(observer)
        } else {
            this.observers[scheme] = mutableListOf(observer)
        }

        val deeplink = deeplinks.find { it.scheme == scheme }
        if (deeplink != null) {
            runOnMainThread {
                observer.onDeeplink(deeplink)
            }
            deeplinks.remove(deeplink)
            log.d("Postponed deeplink was delivered to receiver")
        }
    }


    private suspend fun runOnMainThread(action: () -> Unit) = withContext(Dispatchers.Main) {
        action()
    }

    /**
     * The unlock sits in finally so that a thrown exception or a cancellation inside action still
     * releases the mutex for later calls.
     */
    private suspend fun runLocked(action: suspend () -> Unit) {
        mutex.lock()
        try {
            action()
        } finally {
            mutex.unlock()
        }
    }

    companion object {
        private val log = Log.getLog("DeeplinkStoreImpl")
    }
}
