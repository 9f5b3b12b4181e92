/*
 * Release fetcher settings, usable only when enabled with a URL that URLUtil accepts.
 */
package ru.pelraro.releasefetcher

import android.webkit.URLUtil

data class ReleaseFetcherConfig(
    val isEnabled: Boolean,
    val releaseInfoUrl: String,
    val updateDelay: Long,
    val withActual: Boolean,
) {

    val isUsable: Boolean
        get() = isEnabled && URLUtil.isValidUrl(releaseInfoUrl)
}
