package ru.pelraro.webcomponent.handler.filter

import ru.pelraro.webcomponent.handler.UrlHandler

/**
 * Returns the handlers to use; it may reorder, drop or add entries.
 */
interface CustomizableUrlHandlerFilter {

    fun filter(urls: List<UrlHandler>): List<UrlHandler>
}
