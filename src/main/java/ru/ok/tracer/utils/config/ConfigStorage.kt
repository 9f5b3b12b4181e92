package ru.ok.tracer.utils.config

import ru.ok.tracer.utils.SimpleFileKeyValueStorage

/**
 * A missing expiry (null) never counts as expired; otherwise expired once the stored time has
 * passed.
 */
private fun SimpleFileKeyValueStorage.isExpiredNow(key: String): Boolean {
    val expiry = c(key)
    return expiry != null && expiry < System.currentTimeMillis()
}

private fun MutableMap<String, Long?>.putExpiry(key: String, shutdownMs: Long?) {
    // Null, zero or negative shutdownMs stores null instead of a deadline of now plus shutdownMs.
    this[key] = if (shutdownMs != null && shutdownMs > 0) System.currentTimeMillis() + shutdownMs else null
}

internal fun SimpleFileKeyValueStorage.isExpired(key: String) = isExpiredNow(key)

internal fun MutableMap<String, Long?>.setExpiry(key: String, shutdownMs: Long?) = putExpiry(key, shutdownMs)
