/*
 * Gives WebView script one method; calling it runs the supplied callback to confirm that script
 * reached native code.
 */
package ru.pelraro.ui.fragments.utils

import android.webkit.JavascriptInterface
import androidx.annotation.Keep

class JSCheckWorksInterface(
    private val successCallback: () -> Unit
) {

    @Keep
    @JavascriptInterface
    fun webViewWorks() {
        successCallback()
    }

}
