/*
 * Decides whether a launch came from the bind flow, either from an intent's URI, via its link
 * query parameter or its host and path joined, or from a boolean flag in a saved bundle.
 */
package ru.pelraro.utils.feature.reversed.matching

import android.content.Intent
import android.os.Bundle
import android.util.Log

fun Intent.isFromVkBindIntent(): Boolean =
    try {
        (data?.getQueryParameter("link") == ReversedMatchingVkConstants.VK_LINK_BIND_DATA) ||
                (data?.host + data?.path == ReversedMatchingVkConstants.VK_LINK_BIND_DATA)
    } catch (e: Throwable) {
        Log.d("isFromVkApp", e.toString())
        false
    }

fun Bundle?.isFromVkAppBundle(): Boolean =
    this?.getBoolean(ReversedMatchingVkConstants.KEY_IS_FROM_VK_APP, false) ?: false
