/*
 * Maps each query parameter name to its first value, or an empty string.
 */
@file:JvmName("UriKt")

package ru.pelraro.android_utils.extension

import android.net.Uri

fun Uri.toQueryMap(): Map<String, String> = queryParameterNames
    .associate { it to getQueryParameter(it).orEmpty() }
