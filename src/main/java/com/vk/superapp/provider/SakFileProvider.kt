package com.vk.superapp.provider

import android.content.Context
import androidx.core.content.FileProvider

/**
 * Shares the files that mini apps pick or capture with other apps (camera, gallery) by content URI.
 */
class SakFileProvider : FileProvider() {

    companion object {
        /**
         * The authority of this provider for the app of [context] ("<package>.sak.fileprovider").
         */
        @JvmStatic
        fun getAuthorities(context: Context?): String = "${context?.packageName}.sak.fileprovider"
    }
}
