package ru.pelraro.search.metasearch.util

import android.content.Context
import android.text.format.Formatter

/**
 * The metadata line of a cloud file row: its size and, when known, its modification date.
 */
class CloudMetadataFormatter(private val context: Context, private val viewUtils: ViewUtils) {

    /** [updTimestamp] is in milliseconds; for example "1.2 MB · 5 Mar". */
    fun format(sizeBytes: Long, updTimestamp: Long?): String {
        val size = Formatter.formatShortFileSize(context, sizeBytes)
        return if (updTimestamp == null) size else "$size · ${viewUtils.formatDate(updTimestamp)}"
    }
}
