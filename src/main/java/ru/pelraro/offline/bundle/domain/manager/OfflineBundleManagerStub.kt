/*
 * Implements OfflineBundleManager without any download support: it never opens bundle assets,
 * manifests or installs, reports itself enabled and its bundle valid, and offers only the app's
 * embedded assets. getBundle is the one method that does real work, wrapping the packaged assets
 * in a WebView asset loader.
 */
package ru.pelraro.offline.bundle.domain.manager

import android.content.Context

import androidx.webkit.WebViewAssetLoader

import java.io.InputStream

import ru.pelraro.offline.bundle.domain.entity.OfflineBundle
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleType
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleVersion

internal class OfflineBundleManagerStub : OfflineBundleManager {

    /**
     * Must be initialized before getBundle is called, because the assets path handler reads the
     * packaged assets through it.
     */
    private lateinit var context: Context
    private lateinit var version: String

    override suspend fun openAsset(path: String): InputStream? {
        return null
    }

    override fun getVersion(): String {
        return version
    }

    override fun trackUsage() {
    }

    override suspend fun clearTrash(): Boolean {
        return true
    }

    override suspend fun downloadManifest(manifestUrl: String): Boolean {
        return false
    }

    override suspend fun installBundle(inputStream: InputStream): Boolean {
        return false
    }

    override suspend fun isBundleValid(): Boolean {
        return true
    }

    /**
     * Requests under /assets/ are resolved against the app's packaged assets folder, both version
     * parts are reported as unknown, and the type is EMBEDDED.
     */
    override suspend fun getBundle(): OfflineBundle {
        val assetLoader = WebViewAssetLoader.Builder()
            .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
            .build()

        return OfflineBundle(
            version = OfflineBundleVersion(
                major = "unknown",
                minor = "unknown",
            ),
            webViewLoader = assetLoader,
            type = OfflineBundleType.EMBEDDED
        )
    }

    override suspend fun hasDownloadedBundle(): Boolean {
        return false
    }

    override suspend fun isEnabled(): Boolean {
        return true
    }
}
