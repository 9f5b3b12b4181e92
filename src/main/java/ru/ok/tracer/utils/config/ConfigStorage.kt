package ru.ok.tracer.utils.config

import ru.ok.tracer.utils.SimpleFileKeyValueStorage

/**
 * A missing expiry (null) never counts as expired; otherwise expired once the stored time has
 * passed.
 */
private fun SimpleFileKeyValueStorage.isExpiredNow(key: String): Boolean {
    val expiry = getLong(key)
    return expiry != null && expiry < System.currentTimeMillis()
}

private fun MutableMap<String, Long?>.putExpiry(key: String, shutdownMs: Long?) {
    // Null, zero or negative shutdownMs stores null instead of a deadline of now plus shutdownMs.
    this[key] = if (shutdownMs != null && shutdownMs > 0) System.currentTimeMillis() + shutdownMs else null
}

internal fun SimpleFileKeyValueStorage.isExpired(key: String) = isExpiredNow(key)

internal fun MutableMap<String, Long?>.setExpiry(key: String, shutdownMs: Long?) = putExpiry(key, shutdownMs)

/**
 * Per-feature switches the upload server may send: a feature (or one of its tags) stays disabled
 * until the stored deadline passes.
 */
internal object ConfigStorage {

    @Volatile
    private var storage: SimpleFileKeyValueStorage? = null

    private fun storage(): SimpleFileKeyValueStorage? {
        storage?.let { return it }
        val context = ru.ok.tracer.Tracer.appContext ?: return null
        return synchronized(this) {
            storage ?: SimpleFileKeyValueStorage(java.io.File(ru.ok.tracer.utils.TracerFiles.getTracerDir(context), "config"))
                .also { storage = it }
        }
    }

    private fun key(feature: ru.ok.tracer.TracerFeature, tag: String?) =
        if (tag.isNullOrEmpty()) feature.name else "${feature.name}:$tag"

    /**
     * True while a deadline is stored for the feature or for the feature's tag and has not passed.
     */
    fun isDisabled(feature: ru.ok.tracer.TracerFeature, tag: String? = null): Boolean {
        val s = storage() ?: return false
        return listOfNotNull(key(feature, null), tag?.let { key(feature, it) }).any { k ->
            s.getLong(k) != null && !s.isExpired(k)
        }
    }

    /**
     * Disables the feature (or its tag) for shutdownMs; null or a non-positive value enables it again.
     */
    fun setDisabled(feature: ru.ok.tracer.TracerFeature, tag: String?, shutdownMs: Long?) {
        val s = storage() ?: return
        s.edit { setExpiry(key(feature, tag), shutdownMs) }
    }
}
