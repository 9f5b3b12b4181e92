package ru.pelraro.webcomponent.handler.filter

import ru.pelraro.webcomponent.handler.UrlHandler

class DefaultCustomizableUrlHandlerFilter : CustomizableUrlHandlerFilter {

    /**
     * Returns the same list instance, unchanged.
     */
    override fun filter(urls: List<UrlHandler>): List<UrlHandler> = urls
}
