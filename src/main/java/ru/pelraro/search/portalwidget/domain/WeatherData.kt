/*
 * Weather fields, all strings; WeatherIconMatcher parses image for a numbered png name.
 */
package ru.pelraro.search.portalwidget.domain

internal data class WeatherData(
    val degrees: String,
    val city: String,
    val image: String,
    val url: String,
    val description: String
)
