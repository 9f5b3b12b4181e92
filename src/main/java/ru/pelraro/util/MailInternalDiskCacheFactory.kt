package ru.pelraro.util

import android.content.Context
import com.bumptech.glide.load.engine.cache.DiskCache
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper
import ru.pelraro.utils.Locator

/**
 * Gives Glide the app's disk cache: the GlideDiskLruCacheWrapper set up in the Locator
 * (SetUpDiskCache), which routes entries to the shared, per-account or stickers cache.
 */
class MailInternalDiskCacheFactory(context: Context) : DiskCache.Factory {

    private val appContext: Context = context.applicationContext

    override fun build(): DiskCache = Locator.from(appContext).locate(GlideDiskLruCacheWrapper::class.java)
}
