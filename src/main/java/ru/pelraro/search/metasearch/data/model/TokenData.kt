/*
 * Pairs a token string with its expiration time as a Long.
 */
package ru.pelraro.search.metasearch.data.model

internal data class TokenData(
    val token: String,
    val expirationTimeMillis: Long
)
