/*
 * Forwards each call to the suspending DeeplinkStore by launching a coroutine and returns without
 * waiting for the store.
 */
package ru.pelraro.deeplink

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeeplinkInteractorImpl(private val deeplinkStore: DeeplinkStore) : DeeplinkInteractor {

    /**
     * Dispatchers.Default is multi-threaded, so launched store calls can run concurrently and may
     * reach the store in any order relative to each other.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    override fun saveDeeplink(deeplink: Uri) {
        scope.launch {
            deeplinkStore.saveDeeplink(deeplink)
        }
    }

    override fun removeObserver(observer: DeeplinkObserver) {
        scope.launch {
            deeplinkStore.removeObserver(observer)
        }
    }

    override fun observe(scheme: String, observer: DeeplinkObserver) {
        scope.launch {
            deeplinkStore.observe(scheme, observer)
        }
    }
}
