/*
 * Routes Glide disk-cache reads, writes and deletes to one of several LRU caches: a shared one,
 * one per registered account, or a lazily created stickers cache, picked from the ImageParameters
 * carried by the key. When those parameters have no expiry date, the stored copy is loaded from a
 * database through commands run with this class's executor selector. get removes expired entries
 * from both the disk cache and the database, then reports a miss. Account caches must be
 * registered with addCacheForAccount first; until then, account keys fall back to the shared
 * cache.
 */
package ru.pelraro.imageloader.cache

import android.content.Context

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.GlideKeyAccessor
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException

import ru.pelraro.imageloader.ImageParameters
import ru.pelraro.imageloader.cmd.LoadParamsDbCommand
import ru.pelraro.imageloader.cmd.RemoveImageParametersCommand
import ru.pelraro.imageloader.models.GlideModel
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.ImmediateExecutor
import ru.pelraro.util.log.Log

/**
 * DiskCache that routes entries to the shared, per-account or stickers cache
 * depending on the ImageParameters of the key.
 */
open class GlideDiskLruCacheWrapper(rootCacheDirectory: File,
                                    stickersCacheDirectoryProvider: StickersCacheDirectoryProvider,
                                    maxSizeInBytes: Long,
                                    context: Context) : DiskCache {

    /**
     * Fallback target for SHARED keys, keys with no parameters, and account keys whose account has
     * no registered cache.
     */
    private val defaultDiskCache: DiskCache = DiskLruCacheWrapper.create(rootCacheDirectory, maxSizeInBytes)
    /**
     * Keeps the directory and size next to the cache so recreateDefaultCache can rebuild in the
     * same place; the var is swapped on recreation.
     */
    private var currentCacheInfo: DiskCacheInfo = DiskCacheInfo(defaultDiskCache, rootCacheDirectory, maxSizeInBytes)
    private val appContext: Context = context.applicationContext
    /**
     * Concurrent map, so the computeIfAbsent and computeIfPresent calls below add or replace an
     * account's entry atomically.
     */
    private val accountCacheInfos: MutableMap<String, DiskCacheInfo> = ConcurrentHashMap()
    /**
     * Every executor this selector returns is an ImmediateExecutor.
     */
    private val executorSelector: ExecutorSelector = DiskLruCacheExecutorSelector()

    /**
     * Lazy, so the provider is asked for the directory only when the first STICKERS key is routed.
     */
    private val stickersCacheInfo by lazy {
        val directory = stickersCacheDirectoryProvider.getDirectory()
        DiskCacheInfo(DiskLruCacheWrapper.create(directory, MAX_SIZE_FOR_STICKERS), directory, MAX_SIZE_FOR_STICKERS)
    }

    /**
     * Clears the shared cache and replaces it with a freshly created one in the same directory.
     */
    fun recreateDefaultCache() {
        // The old cache is cleared before its info is replaced.
        currentCacheInfo.diskCache.clear()
        currentCacheInfo = DiskCacheInfo(DiskLruCacheWrapper.create(currentCacheInfo.cacheDirectory, currentCacheInfo.maxSizeInBytes),
                currentCacheInfo.cacheDirectory, currentCacheInfo.maxSizeInBytes)
    }

    fun clearAndRecreateCacheForAccount(account: String) {
        // Does nothing for an account that was never added; the rebuilt cache uses the old
        // directory and size.
        accountCacheInfos.computeIfPresent(account) { _, oldDiskCacheInfo ->
            oldDiskCacheInfo.diskCache.clear()
            DiskCacheInfo(DiskLruCacheWrapper.create(oldDiskCacheInfo.cacheDirectory, oldDiskCacheInfo.maxSizeInBytes), oldDiskCacheInfo.cacheDirectory, oldDiskCacheInfo.maxSizeInBytes)
        }
    }

    fun clearCacheForAccount(account: String) {
        LOGGER.d("Clear cache for account $account")
        // Removing first means later lookups for this account fall back to the shared cache.
        accountCacheInfos.remove(account)?.diskCache?.clear()
    }

    fun addCacheForAccount(account: String?, rootCacheDirectory: File, maxSizeInBytes: Long) {
        // Null or empty accounts are ignored, so their keys keep using the shared cache.
        if (account.isNullOrEmpty()) {
            return
        }
        // A repeated call for an existing account keeps the first directory and size and ignores
        // the new ones.
        accountCacheInfos.computeIfAbsent(account) { _ ->
            LOGGER.d("Add cache for account with max size: " + maxSizeInBytes / 1024 + " KB")
            // Each account gets a subdirectory named after it, e.g. account "a1" under root uses
            // root/a1.
            val accountDirectory = File(rootCacheDirectory, account)
            DiskCacheInfo(DiskLruCacheWrapper.create(accountDirectory, maxSizeInBytes), accountDirectory, maxSizeInBytes)
        }
    }

    override fun get(key: Key): File? {
        val imageParameters = resolveImageParameters(key)
        // Expired entries are reported as a miss after their database parameters and file are
        // removed.
        if (imageParameters.isExpired()) {
            LOGGER.d("ImageParameters entry " + imageParameters.diskLruCacheKey + " expired")
            removeParamsFromDb(imageParameters)
            deleteEntry(key, imageParameters)
            return null
        }

        val selectedCache = selectDiskCache(imageParameters)
        // The underlying caches are keyed by the wrapped key, not by the outer Glide key.
        val file = selectedCache.get(GlideKeyAccessor.getWrappedKey(key))
        if (file == null) {
            LOGGER.v("No entry for key " + imageParameters.diskLruCacheKey)
        }
        return file
    }

    override fun put(key: Key, writer: DiskCache.Writer) {
        val imageParameters = resolveImageParameters(key)
        LOGGER.v("Put entry for key " + imageParameters.diskLruCacheKey)
        val selectedCache = selectDiskCache(imageParameters)
        selectedCache.put(GlideKeyAccessor.getWrappedKey(key), writer)
    }

    override fun delete(key: Key) {
        val imageParameters = resolveImageParameters(key)
        LOGGER.v("Delete entry for key " + imageParameters.diskLruCacheKey)
        // The file is deleted before the database parameters are removed.
        deleteEntry(key, imageParameters)
        removeParamsFromDb(imageParameters)
    }

    override fun clear() {
        LOGGER.d("Clear cache")
        // The stickers cache is not cleared here.
        currentCacheInfo.diskCache.clear()
        for (diskCache in accountCacheInfos.values) {
            diskCache.diskCache.clear()
        }
    }

    private fun deleteEntry(key: Key, imageParameters: ImageParameters) {
        val selectedCache = selectDiskCache(imageParameters)
        selectedCache.delete(GlideKeyAccessor.getWrappedKey(key))
    }

    private fun selectDiskCache(imageParameters: ImageParameters) =
            when (imageParameters.diskCacheType) {
                DiskCacheType.ACCOUNT -> getAccountDiskCache(imageParameters)
                // First STICKERS key triggers creation of the stickers cache.
                DiskCacheType.STICKERS -> stickersCacheInfo.diskCache
                else -> currentCacheInfo.diskCache
            }

    private fun getAccountDiskCache(imageParameters: ImageParameters): DiskCache {
        // A null account or an unregistered one both resolve to the shared cache.
        return imageParameters.account?.let { accountCacheInfos[it] }?.diskCache ?: currentCacheInfo.diskCache
    }

    /**
     * The wrapped key is checked first; the outer key is used only when the wrapped one is not a
     * GlideModel.
     */
    private fun extractImageParameters(key: Key): ImageParameters? =
            when (val wrappedKey = GlideKeyAccessor.getWrappedKey(key)) {
                is GlideModel -> wrappedKey.imageParameters
                else -> if (key is GlideModel) key.imageParameters else null
            }

    /**
     * Parameters with an expiry date are used as they are, those without one are looked up in the
     * database, and keys with no parameters get a default-constructed ImageParameters.
     */
    private fun resolveImageParameters(key: Key): ImageParameters =
            extractImageParameters(key)?.let { parameters ->
                if (parameters.expiredDate != null) {
                    return@let parameters
                } else {
                    return@let loadParamsFromDb(key, parameters)

                }
            } ?: ImageParameters()

    private fun loadParamsFromDb(key: Key, imageParameters: ImageParameters): ImageParameters {
        try {
            // Blocks until the command finishes; a null result keeps the caller's parameters.
            val loadedParams = LoadParamsDbCommand(appContext, imageParameters.diskLruCacheKey).execute(executorSelector).getOrThrow()
            if (loadedParams != null) {
                return loadedParams
            }
        } catch (e: ExecutionException) {
            // On failure, the parameters from the key are returned unchanged.
            LOGGER.w("Can't load data for $key", e)
        } catch (e: InterruptedException) {
            LOGGER.e("Interrupted loading from disk database")
        }

        return imageParameters
    }

    private fun removeParamsFromDb(imageParameters: ImageParameters) {
        try {
            // Failures are only logged, so get and delete go on regardless.
            RemoveImageParametersCommand(appContext, RemoveImageParametersCommand.Param(imageParameters)).execute(executorSelector).getOrThrow()
        } catch (e: InterruptedException) {
            LOGGER.d("Can't delete image parameters", e)
        } catch (e: ExecutionException) {
            LOGGER.d("Can't delete image parameters", e)
        }
    }

    enum class DiskCacheType {
        /**
         * Shared default cache.
         * Cleared by [clear]
         */
        SHARED,
        /**
         * Per-account cache.
         * Cleared by [clear]
         */
        ACCOUNT,
        /**
         * Cache dedicated to stickers.
         * NOT cleared by [clear]
         */
        STICKERS
    }

    /**
     * Holds the directory and size along with the cache so a cleared cache can be rebuilt with the
     * same settings.
     */
    internal class DiskCacheInfo(val diskCache: DiskCache,
                                 val cacheDirectory: File,
                                 val maxSizeInBytes: Long)

private class DiskLruCacheExecutorSelector: ExecutorSelector {
    /**
     * Both group and single-command execution use an ImmediateExecutor, whatever pool is named.
     */
    override fun getCommandGroupExecutor(): CommandExecutor = ImmediateExecutor()
    override fun getSingleCommandExecutor(pool: String): CommandExecutor = ImmediateExecutor()
}

    companion object {
        private val LOGGER = Log.getLog("GlideDiskLruCacheWrapper")

        private const val MAX_SIZE_FOR_STICKERS: Long = 7864320L
    }
}
