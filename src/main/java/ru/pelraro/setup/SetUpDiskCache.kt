/*
 * Provides the Glide disk cache wrapper. It takes the image cache directory and a stickers
 * directory provider from the DirectoryRepository, and a size limit from the configuration.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.utils.Locator

internal class SetUpDiskCache : SetUpServiceLazy<GlideDiskLruCacheWrapper>(GlideDiskLruCacheWrapper::class.java) {

    override fun onCreateServiceImpl(application: MailApplication): GlideDiskLruCacheWrapper {
        val directoryRepository = Locator.from(application).locate(DirectoryRepository::class.java)
        // Configured in kilobytes and converted to bytes below.
        val glideCacheSizeKb = ConfigurationRepository.from(application).configuration.glideCacheSizeKb
        return GlideDiskLruCacheWrapper(directoryRepository.imageCacheDirectory,
            StickersCacheDirectoryProviderImpl(directoryRepository),
            glideCacheSizeKb * 1024L, application)
    }
}
