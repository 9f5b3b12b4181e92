/*
 * Splits a hash-routed URL of the form ...?#/route?query into the route and the URL with the route
 * removed, so the remaining query can be parsed normally.
 */
package ru.pelraro.offline.bundle.utils

import android.net.Uri

/**
 * Class divided url to three parts:
 * previous fragment [fragment] (ex #url=),
 * next query [query] (ex ?),
 * and normalized [fragment]. See [HashRoutingUrl.normalizedUrl]
 */
class HashRoutingUrl private constructor(private val url: String) {
    /**
     * Points at the character before '#', expected to be '?'. With no '#' it is -2, and fragment
     * stays null unless '#' sits at index 3 or later.
     */
    private val routeStart = url.indexOf('#') - 1
    private val queryStart = url.indexOf("?", routeStart + 1)
    private val routeEnd: Int = when {
        queryStart > 1 && queryStart < url.length -> queryStart
        else -> url.length
    }

    val fragment: String? = when {
        routeStart > 1 -> url.substring(routeStart, routeEnd)
        else -> null
    }
    val path: String? = when {
        fragment == null -> null
        fragment.startsWith("?#/") -> fragment.removePrefix("?#/").removeSuffix("?")
        fragment.startsWith("?#path=") -> fragment.removePrefix("?#path=").removeSuffix("?")
        fragment.startsWith("?#url=") -> fragment.removePrefix("?#url=").removeSuffix("?")
        else -> null
    }

    val hasFragment: Boolean get() = fragment != null

    val normalizedUrl: String = if (fragment != null) url.removeRange(routeStart, routeEnd) else url

    val query by lazy { Uri.parse(normalizedUrl).query }

    companion object {
        fun fromUri(url: Uri) = HashRoutingUrl(url.toString())
        fun fromString(url: String) = HashRoutingUrl(url)
    }
}
