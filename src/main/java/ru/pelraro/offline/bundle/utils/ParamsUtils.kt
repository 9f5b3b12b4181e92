/*
 * Reports whether the first "is_deeplink" query parameter equals "true". A missing parameter or a
 * null value counts as "false".
 */
package ru.pelraro.offline.bundle.utils

import ru.pelraro.utils.URLEncodedUtils
import java.nio.charset.StandardCharsets

object ParamsUtils {

    fun isDeeplink(querySegments: String?): Boolean {
        return URLEncodedUtils.parse(querySegments, StandardCharsets.UTF_8.name())
            .firstOrNull { it.name == "is_deeplink" }
            ?.value ?: "false" == "true"
    }
}
