package ru.pelraro.analytics

/**
 * The mail domain that the Google account chooser answered with.
 */
data class DomainResponse(val domain: String)
