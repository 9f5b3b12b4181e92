package ru.pelraro.webcomponent.chrome.file.chooser

import android.webkit.WebChromeClient

interface FileChooserOpener {
    /**
     * Returns true when the chooser was launched, and onShowFileChooser passes that back to the
     * WebView.
     */
    fun openFileChooser(fileChooserParams: WebChromeClient.FileChooserParams, fileReceiver: WebViewFileReceiver): Boolean
}
