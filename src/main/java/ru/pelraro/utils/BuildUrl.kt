@file:JvmName("BuildUrlKt")

package ru.pelraro.utils

import android.content.Context
import androidx.annotation.StringRes

/**
 * Joins the scheme and host string resources and the path into "scheme://host/path". The path
 * is appended as given, so it may carry a query.
 */
fun Context.buildUrl(@StringRes schemeResId: Int, @StringRes hostResId: Int, path: String = ""): String {
    return getString(schemeResId) + "://" + getString(hostResId) + path
}

/**
 * The same as [Context.buildUrl], with the context passed first.
 */
@JvmName("buildUrlFor")
fun buildUrl(context: Context, @StringRes schemeResId: Int, @StringRes hostResId: Int, path: String = ""): String {
    return context.buildUrl(schemeResId, hostResId, path)
}
