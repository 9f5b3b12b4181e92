/*
 * Session data. Only authToken is public, but all four fields take part in equality.
 */
package ru.pelraro.network.api

data class SessionInfo(
    private val login: String?,
    val authToken: String?,
    private val urlQueryParams: List<Any>,
    private val cookies: List<Any>
)
