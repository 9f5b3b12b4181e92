/*
 * Non-suspending entry point to save deeplinks and to add or remove observers per scheme.
 */
package ru.pelraro.deeplink

import android.net.Uri

interface DeeplinkInteractor {
    fun saveDeeplink(deeplink: Uri)
    fun removeObserver(observer: DeeplinkObserver)
    fun observe(scheme: String, observer: DeeplinkObserver)
}
