// Stand-in for the maker's VK API SDK: the User-Agent of the app's API calls.
package com.vk.api.sdk.utils

import android.graphics.Point
import android.os.Build

interface UserAgent {
    val userAgent: String
}

class DefaultUserAgent(
    private val vk_app: String,
    private val app_version: String,
    private val build: String,
    private val physicalScreensize: Point,
) : UserAgent {
    override val userAgent: String by lazy {
        "$vk_app/$app_version-$build (Android ${Build.VERSION.RELEASE}; SDK ${Build.VERSION.SDK_INT}; " +
            "${Build.SUPPORTED_ABIS.firstOrNull().orEmpty()}; ${Build.MANUFACTURER} ${Build.MODEL}; " +
            "${java.util.Locale.getDefault().language}; ${physicalScreensize.y}x${physicalScreensize.x})"
    }
}
