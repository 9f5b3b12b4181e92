/*
 * Holds a constant URI with the internal scheme, exposed to Java as a static field.
 */
package ru.pelraro.deeplink

import android.net.Uri

object InternalDeeplinkNavigation {
    @JvmField
    val WEBVIEW_ERROR_URI: Uri = Uri.parse("internal://webview_error")
}
