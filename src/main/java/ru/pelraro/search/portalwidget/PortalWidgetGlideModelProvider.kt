package ru.pelraro.search.portalwidget

/**
 * Turns an image url of the widget into the model Glide loads it from.
 */
interface PortalWidgetGlideModelProvider {
    fun provide(url: String): Any
}
