/*
 * Callback that receives a deeplink Uri, passed to observe and removeObserver.
 */
package ru.pelraro.deeplink

import android.net.Uri

interface DeeplinkObserver {
    fun onDeeplink(deeplink: Uri)
}
