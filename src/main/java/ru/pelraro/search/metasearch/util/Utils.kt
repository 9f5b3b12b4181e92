package ru.pelraro.search.metasearch.util

import android.net.Uri
import android.util.Base64

class Utils {

    fun decodeBase64ToList(base64String: String): List<Byte> {
        return Base64.decode(base64String, Base64.DEFAULT).asList()
    }

    fun extractHostWithoutWww(url: String): String {
        val host = Uri.parse(url).host
        // A URL with no host gives an empty string.
        return host?.removePrefix("www.") ?: ""
    }
}
