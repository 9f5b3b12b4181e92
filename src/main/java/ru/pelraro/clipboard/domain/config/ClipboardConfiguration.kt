package ru.pelraro.clipboard.domain.config

/**
 * Common clipboard settings: whether the kind of copied content is reported, and for how many
 * seconds copied content is offered.
 */
data class ClipboardConfiguration(
    val isContainsContentAnalyticsEnabled: Boolean,
    val expirationSeconds: Int,
)
