@file:JvmName("BuildUrlKt")

package ru.pelraro.utils

import android.content.Context
import androidx.annotation.StringRes

/**
 * "scheme://host" from the two string resources, followed by the path as given (it may carry a
 * query); the same as [buildDeepLink].
 */
fun Context.buildUrl(@StringRes schemeResId: Int, @StringRes hostResId: Int, path: String = ""): String =
    buildDeepLink(schemeResId, hostResId, path)

/**
 * The same as [Context.buildUrl], with the context passed first.
 */
@JvmName("buildUrlFor")
fun buildUrl(context: Context, @StringRes schemeResId: Int, @StringRes hostResId: Int, path: String = ""): String =
    context.buildDeepLink(schemeResId, hostResId, path)
