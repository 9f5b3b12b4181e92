/*
 * Suspending counterparts of the DeeplinkInteractor calls, invoked from its coroutines.
 */
package ru.pelraro.deeplink

import android.net.Uri

interface DeeplinkStore {
    suspend fun saveDeeplink(deeplink: Uri)
    suspend fun removeObserver(observer: DeeplinkObserver)
    suspend fun observe(scheme: String, observer: DeeplinkObserver)
}
