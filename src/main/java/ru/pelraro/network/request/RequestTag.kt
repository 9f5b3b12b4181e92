/*
 * Value holder for an optional tag, host and path, compared by content.
 */
package ru.pelraro.network.request

data class RequestTag(
    val tag: String? = null,
    val host: String? = null,
    val path: String? = null
)
