package com.vk.auth.utils

import android.net.Uri

/** Builds the address of the account's passport (account settings) pages. */
object VkPassportHelper {

    /** The passport's root on [host]; a host given with its scheme is used as it is. */
    fun getPassportUrl(host: String): String {
        val uri = Uri.parse(host)
        return if (uri.scheme.isNullOrEmpty()) "https://$host" else host
    }
}
