package ru.pelraro.webcomponent.utils

/**
 * Prepares the data folder of web views, recovering from the crash of a web view that holds it.
 */
interface WebViewCrashHandler {
    fun initWebViewDataDirectory(onWebViewInitSuccess: (String) -> Unit, onWebViewInitFail: () -> Unit)
}
