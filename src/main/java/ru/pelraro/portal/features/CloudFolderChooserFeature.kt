package ru.pelraro.portal.features

import android.content.Context
import android.content.Intent
import java.io.Serializable
import ru.pelraro.portal.Features

interface CloudFolderChooserFeature : Features.IFeature {

    /**
     * Returns [Intent] to choose a folder in the Cloud
     */
    fun createChooserIntent(context: Context): Intent

    /**
     * Parses [Intent] returned by Cloud to retrieve the selected folder
     */
    fun parseFolder(data: Intent): String

    /**
     * Both helpers use the same fixed extra key, so they must change together.
     */
    companion object {
        /**
         * Returns null when data is null or holds no such extra.
         */
        fun getAttachment(data: Intent?): Serializable? {
            return data?.getSerializableExtra("EXTRA.HIDDEN.ATTACH")
        }

        /**
         * A null attach or null Intent leaves the Intent untouched.
         */
        fun setAttachment(data: Intent?, attach: Serializable?) {
            attach?.also {
                data?.putExtra("EXTRA.HIDDEN.ATTACH", it)
            }
        }
    }
}
