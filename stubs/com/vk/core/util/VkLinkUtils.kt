// Stand-in for the maker's core utils (package absent from the project): link checks.
package com.vk.core.util

import android.net.Uri

object VkLinkUtils {
    private val VK_UI_HOSTS = setOf("vk.example", "m.vk.example", "static.vk.example")

    /** A link to a VK UI page: https on one of the VK hosts. */
    @JvmStatic
    fun isVkUiUri(uri: Uri): Boolean = uri.scheme == "https" && uri.host?.lowercase() in VK_UI_HOSTS
}
