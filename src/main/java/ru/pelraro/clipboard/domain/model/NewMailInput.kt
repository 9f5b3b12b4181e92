package ru.pelraro.clipboard.domain.model

/**
 * Data to start compose of new mail
 */
data class NewMailInput(
    val to: List<Any?> = emptyList(),
    val body: String? = null,
    val subject: String? = null
)
