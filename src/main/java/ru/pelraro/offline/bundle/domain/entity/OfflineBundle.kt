package ru.pelraro.offline.bundle.domain.entity

import androidx.webkit.WebViewAssetLoader

/**
 * Pairs a bundle's version and type with the loader serving its files.
 */
data class OfflineBundle(
    /*
    * Версия бандла
    * */
    val version: OfflineBundleVersion,
    /**
     * Ассет-лоадер, отдающий файлы бандла в WebView.
     */
    val webViewLoader: WebViewAssetLoader,
    /*
    * Тип бандла: встроенный, обновленный, тестовый
    * */
    val type: OfflineBundleType
)
