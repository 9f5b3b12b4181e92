/*
 * Holds the page's file callback and completes it at most once: cancel sends null and receiveFiles
 * sends the Uris, and both then clear the callback so later calls do nothing.
 */
package ru.pelraro.webcomponent.chrome.file.chooser

import android.net.Uri
import android.webkit.ValueCallback

class WebViewFileReceiver {

    private var callback: ValueCallback<Array<Uri>>? = null

    fun setCallback(callback: ValueCallback<Array<Uri>>?) {
        this.callback = callback
    }

    fun cancel() {
        callback?.onReceiveValue(null)
        callback = null
    }

    fun receiveFiles(filesUri: Array<Uri>) {
        callback?.onReceiveValue(filesUri)
        callback = null
    }
}
