/*
 * Builds URLs that open an offline bundle's HTML page at hostPath/appFolderName/htmlPageName and
 * tell it what to show through the fragment. The fragment is either "#url=" with the whole encoded
 * URL or "#path=/" with a route path. createBundleUrl picks the first when ParamsUtils.isDeeplink
 * accepts the URL's query, and otherwise uses the default path. Each URL-producing method reaches
 * validateConfig, which throws IllegalStateException if any of the three location parts is empty.
 */
package ru.pelraro.offline.bundle.utils.urlbuilder

import android.net.Uri
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import ru.pelraro.offline.bundle.utils.ParamsUtils
import ru.pelraro.utils.URLEncodedUtils

class BaseOfflineBundleUrlCreator(
    private var defaultUriPath: String?,
    val hostPath: String,
    val htmlPageName: String,
    val appFolderName: String
) : OfflineBundleUrlCreator {

    /**
     * Null or empty segments return base unchanged. Otherwise the whole string is encoded as one
     * value, so "a=1&b=2" becomes "#path=/home?a%3D1%26b%3D2".
     */
    private fun appendEncodedQuery(base: String, querySegments: String?): String {
        return querySegments?.let { segments ->
            if (segments.isEmpty()) return base
            return base + "?" + URLEncoder.encode(segments, StandardCharsets.UTF_8.name())
        } ?: base
    }

    /**
     * Base already ends in "?", so this yields "...index.html?reload=true". Only the exact value
     * "true" is kept. "false", "TRUE", a missing reload or a null query all leave base as it was.
     */
    private fun appendReloadParam(base: String, querySegments: String?): String {
        return URLEncodedUtils
            .parse(querySegments, StandardCharsets.UTF_8.name())
            .find { it.name == "reload" }
            ?.value
            ?.let { value ->
                if (value.toBooleanStrictOrNull() == true) base + "reload=$value" else base
            }
            ?: base
    }

    private fun validateConfig() {
        if (hostPath.isEmpty() || appFolderName.isEmpty() || htmlPageName.isEmpty()) {
            throw IllegalStateException(
                "You must to set not empty : $hostPath & $appFolderName " +
                        "& $htmlPageName for building bundle url"
            )
        }
    }

    override fun getBundleUrlPrefix(): String {
        validateConfig()
        return "$hostPath/$appFolderName/$htmlPageName?"
    }

    override fun createBundleUrlForUrl(url: String): String {
        validateConfig()

        val query = Uri.parse(url).query
        val encUrl =
            URLEncoder.encode(url, StandardCharsets.UTF_8.name())

        return appendReloadParam(
            "$hostPath/$appFolderName/$htmlPageName?",
            query
        ).plus("#url=$encUrl")
    }

    override fun getDefaultUriPath(): String? = defaultUriPath

    /**
     * A null uriPath gives "#path=/". The same segments feed both the reload check and the encoded
     * fragment query, so "reload=true" appears twice.
     */
    override fun createBundleUrlForPath(uriPath: String?, hashQuerySegments: String?): String {
        validateConfig()

        return appendReloadParam(
            "$hostPath/$appFolderName/$htmlPageName?",
            hashQuerySegments
        ).plus(
            appendEncodedQuery(
                base = "#path=/${uriPath.orEmpty()}",
                querySegments = hashQuerySegments
            )
        )
    }

    override fun createBundleUrl(url: String): String {
        val query = Uri.parse(url).query

        return if (ParamsUtils.isDeeplink(query)) {
            // pass the whole url to the bundle page
            createBundleUrlForUrl(url)
        } else {
            // else load default url path
            createBundleUrlForPath(getDefaultUriPath(), query)
        }
    }

}
