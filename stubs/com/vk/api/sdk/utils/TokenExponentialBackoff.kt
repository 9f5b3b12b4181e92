// Stand-in for the maker's VK API SDK: per-key wait time that doubles with each rate-limit error,
// from minRateLimitBackoffTimeoutMs up to maxRateLimitBackoffTimeoutMs.
package com.vk.api.sdk.utils

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

open class TokenExponentialBackoff(
    private val tokenStore: TokenStore,
    private val minRateLimitBackoffTimeoutMs: Long,
    private val maxRateLimitBackoffTimeoutMs: Long,
) {
    interface TokenStore {
        fun getErrorCount(key: String): Int
        fun getLastErrorTime(key: String): Long
        fun put(key: String, errorCount: Int, lastErrorTime: Long)
        fun remove(key: String)
    }

    class MemoryTokenStore : TokenStore {
        private val counts = ConcurrentHashMap<String, Pair<Int, Long>>()
        override fun getErrorCount(key: String) = counts[key]?.first ?: 0
        override fun getLastErrorTime(key: String) = counts[key]?.second ?: 0L
        override fun put(key: String, errorCount: Int, lastErrorTime: Long) { counts[key] = errorCount to lastErrorTime }
        override fun remove(key: String) { counts.remove(key) }
    }

    class TokenPrefStore(context: Context) : TokenStore {
        private val prefs = context.getSharedPreferences("vk_api_rate_limit_backoff", Context.MODE_PRIVATE)
        override fun getErrorCount(key: String) = prefs.getInt("$key:count", 0)
        override fun getLastErrorTime(key: String) = prefs.getLong("$key:time", 0L)
        override fun put(key: String, errorCount: Int, lastErrorTime: Long) {
            prefs.edit().putInt("$key:count", errorCount).putLong("$key:time", lastErrorTime).apply()
        }
        override fun remove(key: String) {
            prefs.edit().remove("$key:count").remove("$key:time").apply()
        }
    }

    fun waitTime(key: String): Long {
        val count = tokenStore.getErrorCount(key)
        if (count <= 0) return 0L
        val shift = (count - 1).coerceAtMost(30)
        return (minRateLimitBackoffTimeoutMs shl shift).coerceIn(minRateLimitBackoffTimeoutMs, maxRateLimitBackoffTimeoutMs)
    }

    fun shouldWait(key: String): Boolean {
        val count = tokenStore.getErrorCount(key)
        return count > 0 && System.currentTimeMillis() < tokenStore.getLastErrorTime(key) + waitTime(key)
    }

    fun backoff(key: String) {
        tokenStore.put(key, tokenStore.getErrorCount(key) + 1, System.currentTimeMillis())
    }

    fun reset(key: String) {
        tokenStore.remove(key)
    }
}
