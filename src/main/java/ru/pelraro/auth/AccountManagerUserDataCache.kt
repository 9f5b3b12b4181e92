/*
 * Puts an in-memory LRU cache, keyed by account and key, in front of another
 * AccountManagerUserData. Reads fill the cache from the wrapped instance on a miss. Writes update
 * the cache at once and reach the wrapped instance later on a coroutine, so a read right after a
 * write already sees the new value.
 */
package ru.pelraro.auth

import android.accounts.Account
import android.util.LruCache
import androidx.core.util.Pair
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountManagerUserDataCache @JvmOverloads constructor(
    private val accountManager: AccountManagerUserData,
    private val maxCacheSize: Int = 100,
    private val trimCacheSize: Int = 20,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : AccountManagerUserData {

    /**
     * Holds at most maxCacheSize entries, and null values are cached too.
     */
    private val cache: LruCache<Pair<Account, String>, NullStringWrapper> = LruCache(maxCacheSize)
    /**
     * With a parallelism of 1, delegate writes run one at a time.
     */
    private val scope: CoroutineScope = CoroutineScope(dispatcher.limitedParallelism(1))

    private fun getWrapper(account: Account, key: String): NullStringWrapper? = cache[Pair(account, key)]
    /**
     * A cached null matches a null value, but a miss never matches, so a write for an uncached key
     * always goes ahead.
     */
    private fun isCachedValue(account: Account, key: String, value: String?): Boolean {
        val wrapper = getWrapper(account, key)
        return wrapper != null && wrapper.value == value
    }

    fun clearCache() {
        cache.evictAll()
    }

    /**
     * With the defaults, this cuts up to 100 entries down to the 20 most recently used.
     */
    fun trimCache() {
        cache.trimToSize(trimCacheSize)
    }

    override fun getUserData(account: Account, key: String): String? {
        getWrapper(account, key)?.let { return it.value }
        return accountManager.getUserData(account, key)
            .also { data -> cache.put(Pair(account, key), NullStringWrapper(data)) }
    }

    override fun setUserData(account: Account, key: String, value: String?) {
        if (isCachedValue(account, key, value)) return
        cache.put(Pair(account, key), NullStringWrapper(value))
        scope.launch { accountManager.setUserData(account, key, value) }
    }

    // Wraps a possibly-null value so that a cached null can be told apart from a cache miss
    @JvmInline
    private value class NullStringWrapper(val value: String?)

    private companion object
}
