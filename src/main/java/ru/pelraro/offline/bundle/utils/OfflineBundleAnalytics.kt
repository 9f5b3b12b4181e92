/*
 * Turns offline bundle lifecycle steps into named analytics events: update and trash-clearing
 * worker starts, manifest and bundle download results, trash-clearing errors, and bundle use. Each
 * method sends one event name to the shared Analytics instance, adding string parameters where
 * needed. Error reasons are sent as the integer code of one of the nested enums, converted to
 * text.
 */
package ru.pelraro.offline.bundle.utils

import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleType
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleVersion

class OfflineBundleAnalytics {

    companion object {
        private const val EVENT_UPDATE_WORKER_STARTED = "onOfflineBundleUpdateWorkerStarted"

        private const val EVENT_MANIFEST_DOWNLOADED = "onOfflineBundleManifestDownloaded"
        private const val EVENT_MANIFEST_DOWNLOAD_ERROR = "onOfflineBundleManifestDownloadError"
        private const val EVENT_START_LOADING = "onOfflineBundleStartLoading"
        private const val EVENT_DOWNLOAD_ERROR = "onOfflineBundleDownloadError"
        private const val EVENT_DOWNLOADED = "onOfflineBundleDownloaded"

        private const val EVENT_CLEAR_TRASH_ERROR = "onOfflineBundleClearTrashError"
        private const val EVENT_CLEAR_TRASH_WORKER_STARTED = "onClearTrashOfflineBundleWorkerStarted"

        private const val EVENT_USED = "onOfflineBundleUsed"

        private const val PARAM_KEY_MANIFEST_VERSION = "version"
        private const val PARAM_KEY_SIZE = "size"
        private const val PARAM_KEY_ERROR_CODE = "errorCode"
        private const val PARAM_KEY_BUNDLE_TYPE = "bundleType"
        private const val PARAM_KEY_BUNDLE_VERSION = "bundleVersion"
    }

    /**
     * Codes restart at 1 in every enum, so a code only has meaning together with the event it is
     * sent with.
     */
    enum class DownloadBundleManifestError(val code: Int) {
        ERROR_READ_ASSETS_BUNDLE_VERSION(1),
        ERROR_WRONG_MANIFEST_URL(2),
        ERROR_DOWNLOAD_PREFERRED_BUNDLE_MANIFEST(3),
        ERROR_DOWNLOAD_LAST_ACTUAL_BUNDLE_MANIFEST(4)
    }

    enum class DownloadBundleError(val code: Int) {
        ERROR_LAUNCH_WORKER(1),
        ERROR_DOWNLOAD_BUNDLE(2),
        ERROR_GET_CHECKSUM(3),
        ERROR_CHECKSUM_NOT_EQUALS(4),
        ERROR_UNZIP(5)
    }

    enum class ClearTrashError(val code: Int) {
        ERROR_LAUNCH_WORKER(1),
        ERROR_DELETE_FILES(2)
    }

    /**
     * Must be initialized before any log method runs, because every event goes through it.
     */
    private lateinit var analytics: Analytics

    /**
     * Uses the same version key as the manifest-downloaded and downloaded events, so all three can
     * be matched by version.
     */
    fun logStartLoading(bundleVersion: String) {
        analytics.send(EVENT_START_LOADING, hashMapOf(PARAM_KEY_MANIFEST_VERSION to bundleVersion))
    }

    fun logClearTrashWorkerStarted() {
        analytics.send(EVENT_CLEAR_TRASH_WORKER_STARTED)
    }

    fun logClearTrashError(errorCode: Int) {
        analytics.send(
            EVENT_CLEAR_TRASH_ERROR,
            hashMapOf(PARAM_KEY_ERROR_CODE to errorCode.toString())
        )
    }

    fun logUpdateWorkerStarted() {
        analytics.send(EVENT_UPDATE_WORKER_STARTED)
    }

    fun logManifestDownloadError(errorCode: Int) {
        analytics.send(
            EVENT_MANIFEST_DOWNLOAD_ERROR,
            hashMapOf(PARAM_KEY_ERROR_CODE to errorCode.toString())
        )
    }

    fun logManifestDownloaded(bundleVersion: String) {
        analytics.send(
            EVENT_MANIFEST_DOWNLOADED,
            hashMapOf(PARAM_KEY_MANIFEST_VERSION to bundleVersion)
        )
    }

    fun logDownloadError(errorCode: Int) {
        analytics.send(
            EVENT_DOWNLOAD_ERROR,
            hashMapOf(PARAM_KEY_ERROR_CODE to errorCode.toString())
        )
    }

    /**
     * The size is sent as a decimal string, for example 1048576 for one mebibyte.
     */
    fun logDownloaded(bundleVersion: String, bytesCount: Long) {
        analytics.send(
            EVENT_DOWNLOADED,
            hashMapOf(
                PARAM_KEY_MANIFEST_VERSION to bundleVersion,
                PARAM_KEY_SIZE to bytesCount.toString()
            )
        )
    }

    fun logUsed(
        bundleType: OfflineBundleType,
        bundleVersion: OfflineBundleVersion,
    ) {
        // The when covers the three bundle types with no else branch, so adding a type stops
        // compilation until a label is chosen here.
        val paramType = when (bundleType) {
            OfflineBundleType.DOWNLOADED -> "downloaded"
            OfflineBundleType.EMBEDDED -> "embedded"
            OfflineBundleType.TEST -> "test"
        }
        // The parameter values are typed as nullable, and the version is sent as its toString
        // text, so its format is whatever OfflineBundleVersion produces.
        analytics.send(
            EVENT_USED,
            hashMapOf<String, String?>(
                PARAM_KEY_BUNDLE_TYPE to paramType,
                PARAM_KEY_BUNDLE_VERSION to bundleVersion.toString(),
            )
        )
    }
}
