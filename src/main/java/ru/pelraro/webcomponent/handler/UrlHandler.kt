package ru.pelraro.webcomponent.handler

/**
 * Takes over the urls a web view is about to open that it can handle.
 */
interface UrlHandler {
    fun canHandleUrl(url: String): Boolean
    fun handleUrl(url: String)
}
