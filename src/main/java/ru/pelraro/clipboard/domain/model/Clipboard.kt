package ru.pelraro.clipboard.domain.model

/**
 * Equality also compares the private timestamp, so matching text alone is not enough.
 */
data class Clipboard(
    /**
     * Clipboard text
     */
    val text: String,
    /**
     * Data's timestamp
     */
    private val timestamp: Long?
)
