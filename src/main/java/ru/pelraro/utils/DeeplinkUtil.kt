package ru.pelraro.utils

object DeeplinkUtil {

    @JvmStatic
    fun isPortalDeeplink(uri: String?): Boolean {
        // Null and empty input are never portal deeplinks.
        if (uri == null || uri.isEmpty()) return false

        // The match is case-sensitive.
        return uri.startsWith("portal://")
    }
}
