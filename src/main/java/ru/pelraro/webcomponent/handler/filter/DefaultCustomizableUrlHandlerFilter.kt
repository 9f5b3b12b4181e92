/*
 * Identity filter that returns the given list unchanged, as the same instance.
 */
package ru.pelraro.webcomponent.handler.filter

class DefaultCustomizableUrlHandlerFilter : CustomizableUrlHandlerFilter {

    override fun filter(urls: List<String>): List<String> = urls
}
