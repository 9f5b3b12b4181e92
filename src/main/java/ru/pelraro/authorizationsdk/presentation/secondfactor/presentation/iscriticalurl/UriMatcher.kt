package ru.pelraro.authorizationsdk.presentation.secondfactor.presentation.iscriticalurl

import android.net.Uri
import javax.inject.Inject
import ru.pelraro.android_utils.wrapper.Resources
import ru.pelraro.authorizationsdk.R

/**
 * Private, so only implementations in this file can use it.
 */
private interface UriMatcher {
    /**
     * Takes a nullable Uri, so each implementation decides the null case.
     */
    fun matches(toCheck: Uri?): Boolean
}

/** Requests to the given host or one of its subdomains. */
private class HostMatcher(private val host: String) : UriMatcher {
    override fun matches(toCheck: Uri?): Boolean {
        val uriHost = toCheck?.host ?: return false
        return host.isNotEmpty() && (uriHost == host || uriHost.endsWith(".$host"))
    }
}

/** Page requests: anything that is not a static file (script, style, image, font). */
private object PageMatcher : UriMatcher {
    private val staticExtensions = setOf("js", "css", "png", "jpg", "jpeg", "gif", "svg", "webp", "ico", "woff", "woff2", "ttf")

    override fun matches(toCheck: Uri?): Boolean {
        val path = toCheck?.lastPathSegment ?: return toCheck != null
        return path.substringAfterLast('.', "").lowercase() !in staticExtensions
    }
}

/**
 * Tells which failed requests of the second step page must start a retry: the page itself and
 * everything of the captcha host; a failed picture or script elsewhere is only logged.
 */
class CriticalAuthRequests @Inject constructor(resources: Resources) {

    private val matchers: List<UriMatcher> = listOf(
        HostMatcher(resources.getString(R.string.auth_capcha_host)),
        PageMatcher,
    )

    fun isCritical(uri: Uri?): Boolean = matchers.any { it.matches(uri) }
}
