// Stand-in for the maker's core utils (package absent from the project): MD5 as hex text.
package com.vk.core.util

import java.security.MessageDigest

object MD5 {
    /** Lower-case hex MD5 of the UTF-8 bytes of [text]. */
    @JvmStatic
    fun convert(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
