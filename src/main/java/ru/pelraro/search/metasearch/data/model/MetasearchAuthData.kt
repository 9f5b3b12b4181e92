/*
 * Immutable email and token pair, compared and copied by value.
 */
package ru.pelraro.search.metasearch.data.model

data class MetasearchAuthData(
    val email: String,
    val token: String
)
