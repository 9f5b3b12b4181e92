/*
 * Value holder for cache settings, defaulting to CacheStrategy.ALL with the memory cache skipped.
 * It compares, hashes and prints by its two fields, as a data class would.
 */
package ru.pelraro.imageloader

class ImageLoaderCacheParams(
    val cacheStrategy: CacheStrategy = CacheStrategy.ALL,
    val skipMemoryCache: Boolean = true
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageLoaderCacheParams) return false
        if (cacheStrategy != other.cacheStrategy) return false
        if (skipMemoryCache != other.skipMemoryCache) return false
        return true
    }

    override fun hashCode(): Int {
        var result = cacheStrategy.hashCode()
        // Uses the standard multiply-by-31 combination, with the Boolean counted as 1 or 0.
        result = 31 * result + if (skipMemoryCache) 1 else 0
        return result
    }

    override fun toString(): String {
        return "ImageLoaderCacheParams(cacheStrategy=$cacheStrategy, skipMemoryCache=$skipMemoryCache)"
    }
}
