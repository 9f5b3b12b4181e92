/*
 * A process-wide singleton that holds custom-tab flags and a pending WebAuthN callback.
 * clearCallback resets only the callback and leaves both flags unchanged.
 */
package ru.pelraro.auth.loginactivity

import ru.pelraro.auth.webview.CustomTabWebAuthNHelper

object CallbackHolder {
    var customTabOpen: Boolean = false
    var webAuthPending: Boolean = false
    var callback: CustomTabWebAuthNHelper.WebAuthNCallback? = null

    fun clearCallback() {
        callback = null
    }
}
