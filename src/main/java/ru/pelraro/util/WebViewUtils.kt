/*
 * Reports facts about the system WebView: its major version number, its package name, version and
 * build as a map, and whether it can be used at all. Each function gives the caller's default, an
 * empty map or false instead of throwing when the provider is missing or its data can't be read.
 */
package ru.pelraro.util

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.webkit.WebViewCompat
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.util.log.Log

object WebViewUtils {

    private val log = Log.getLog("WebViewUtils")

    /**
     * Returns major webview version (<MAJOR_VERSION>.<MINOR_OR_PATCH>).
     */
    @JvmStatic
    fun getWebViewMajorVersion(default: Int): Int {
        // WebView.getCurrentWebViewPackage exists only from API 26, so older devices get the
        // caller's default.
        if (!SdkUtils.isAtLeastOreo()) {
            return default
        }
        val webViewPackage = WebView.getCurrentWebViewPackage() ?: return default
        var version = default
        val versionString = webViewPackage.versionName
        if (!versionString.isNullOrEmpty()) {
            val versionParts = versionString.split(".").toTypedArray()
            if (versionParts.isNotEmpty()) {
                try {
                    log.d("Current webview version is $versionString")
                    // Only the part before the first dot is parsed, so "120.0.6099.43" gives 120;
                    // a non-numeric first part is logged and the default is kept.
                    version = Integer.parseInt(versionParts[0])
                } catch (e: NumberFormatException) {
                    log.e("Can't parse webview version", e)
                }
            }
        }
        return version
    }

    @JvmStatic
    fun getWebViewInfo(context: Context): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            // When no WebView package is reported, nothing is put and the returned map is empty.
            WebViewCompat.getCurrentWebViewPackage(context)?.run {
                put("WebViewPackage", packageName)
                put("WebViewVersion", versionName)
                put("WebViewBuild", versionCode.toString())
            }
        }
    }

    @JvmStatic
    fun isWebViewAvailable() = try {
        // CookieManager.getInstance serves as a probe: any exception from it is logged and
        // reported as false.
        CookieManager.getInstance()
        true
    } catch (ex: Exception) {
        log.e("WebView is unavailable", ex)
        false
    }
}
