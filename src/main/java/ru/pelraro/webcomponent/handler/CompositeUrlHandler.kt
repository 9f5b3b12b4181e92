/*
 * Combines handlers: a url is claimed if any handler claims it, and only the first claiming
 * handler, in list order, handles it.
 */
package ru.pelraro.webcomponent.handler

class CompositeUrlHandler(private val handlers: List<UrlHandler>) : UrlHandler {

    override fun canHandleUrl(url: String): Boolean {
        return handlers.any { it.canHandleUrl(url) }
    }

    override fun handleUrl(url: String) {
        handlers.firstOrNull { it.canHandleUrl(url) }?.handleUrl(url)
    }
}
