package ru.pelraro.offline.bundle.domain.manager

import java.io.InputStream

import ru.pelraro.offline.bundle.domain.entity.OfflineBundle

/**
 * Class for using offline web bundle
 */
interface OfflineBundleManager {

    /**
     * Open asset file by [path] from assets folder in bundle.
     *
     * @param path path from assets directory root.
     *
     * @return InputStream of asset file
     */
    suspend fun openAsset(path: String): InputStream?

    /**
     * Get version from assets file
     *
     * @return version from assets file
     */
    fun getVersion(): String

    /**
     * Clear trash files from old bundles
     */
    fun trackUsage()

    suspend fun clearTrash(): Boolean

    /**
     * Download [manifestUrl] and read version for downloading bundle
     * and expected checksum for downloaded bundle
     *
     * @param manifestUrl url of the manifest to download
     *
     * @return true if download and read was success
     */
    suspend fun downloadManifest(manifestUrl: String): Boolean

    /**
     * Install bundle by [inputStream]
     *
     * @param inputStream input stream of content of bundle
     *
     * @return true if installing bundle was success
     */
    suspend fun installBundle(inputStream: InputStream): Boolean

    /**
     * Check if bundle tested and valid
     */
    suspend fun isBundleValid(): Boolean

    /**
     * Get bundle
     */
    suspend fun getBundle(): OfflineBundle

    /**
     * Check if there is downloaded bundle in storage
     */
    suspend fun hasDownloadedBundle(): Boolean

    /**
     * Check if offline bundle ul using
     */
    suspend fun isEnabled(): Boolean
}
