package ru.pelraro.imageloader

import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * What of a loaded image goes to the disk cache: everything, only the downloaded data, or nothing.
 */
enum class CacheStrategy(private val glideStrategy: DiskCacheStrategy) {
    ALL(DiskCacheStrategy.ALL),
    DATA(DiskCacheStrategy.DATA),
    NONE(DiskCacheStrategy.NONE);

    fun toGlideCacheStrategy(): DiskCacheStrategy = glideStrategy
}
