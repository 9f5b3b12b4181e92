// Stand-in for the maker's VK API SDK: small helpers.
package com.vk.api.sdk.utils

import java.security.MessageDigest

object VKUtils {
    object MD5 {
        /** Lower-case hex MD5 of the UTF-8 bytes of [text]. */
        fun convert(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }
}
