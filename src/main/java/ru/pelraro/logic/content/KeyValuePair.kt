package ru.pelraro.logic.content

/**
 * One key with its value, as read from a properties listing.
 */
data class KeyValuePair(val key: String, val value: String)
