package ru.pelraro.webcomponent.utils

import android.net.Uri
import android.text.TextUtils

object UriUtils {

    /**
     * Делает copy toUri, добавляет в него параметры из fromUri (если там такого параметра нет)
     * @return build copy of toUri
     */
    @JvmStatic
    fun mergeQueryParameters(toUri: Uri, fromUri: Uri): Uri {
        val uriBuilder = toUri.buildUpon()
        val fromParameters = fromUri.queryParameterNames
        val previousParameters = toUri.queryParameterNames
        fromParameters.forEach { key ->
            val value = fromUri.getQueryParameter(key)
            // Parameters already in toUri keep their value, and empty ones from fromUri are
            // skipped. For example, to "?a=1" and from "?a=2&b=3&c=" gives "?a=1&b=3".
            if (!TextUtils.isEmpty(value) && !previousParameters.contains(key)) {
                uriBuilder.appendQueryParameter(key, value)
            }
        }
        return uriBuilder.build()
    }
}
