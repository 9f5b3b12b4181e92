package ru.pelraro.ui.webview

/**
 * Interface needed for loading urls from AuthorizedWebViews into WebViewClient overrideUrlLoading method.
 */
interface OverrideUrlLoadingDelegate {

    /**
     * Checks if we need to load url ourselves and it does.
     */
    fun shouldOverrideUrlLoading(url: String): Boolean
}
