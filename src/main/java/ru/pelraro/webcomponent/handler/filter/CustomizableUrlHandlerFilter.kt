package ru.pelraro.webcomponent.handler.filter

/**
 * Returns the URL schemes to use; it may reorder, drop or add entries.
 */
interface CustomizableUrlHandlerFilter {

    fun filter(urls: List<String>): List<String>
}
