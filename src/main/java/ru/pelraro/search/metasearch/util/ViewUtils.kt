package ru.pelraro.search.metasearch.util

import android.content.Context
import android.net.Uri
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Formatting of dates, time labels and cloud thumbnails for search results.
 */
class ViewUtils(private val context: Context) {

    /**
     * Time for today's letters, day and month for this year's, full date otherwise.
     */
    fun formatDate(timeMillis: Long): String {
        val now = Calendar.getInstance()
        val date = Calendar.getInstance().apply { timeInMillis = timeMillis }
        val pattern = when {
            DateUtils.isToday(timeMillis) -> "HH:mm"
            now.get(Calendar.YEAR) == date.get(Calendar.YEAR) -> "d MMM"
            else -> "dd.MM.yyyy"
        }
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))
    }

    /**
     * Relative label ("5 minutes ago") for a time in seconds; null for a time in the future.
     */
    fun formatTimeLabel(timeSeconds: Long): String? {
        val timeMillis = TimeUnit.SECONDS.toMillis(timeSeconds)
        val now = System.currentTimeMillis()
        if (timeMillis > now) return null
        return DateUtils.getRelativeTimeSpanString(timeMillis, now, DateUtils.MINUTE_IN_MILLIS).toString()
    }

    /**
     * Thumbnail url for pictures and videos; other files show their default icon (null).
     */
    fun getCloudFileThumbnail(name: String, updTimestamp: Long?): String? {
        val extension = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
        if (extension !in THUMB_EXTENSIONS) return null
        return Uri.parse(CLOUD_THUMB_HOST).buildUpon()
            .appendEncodedPath("thumb/xw14")
            .appendPath(name)
            .apply { updTimestamp?.let { appendQueryParameter("ts", it.toString()) } }
            .build().toString()
    }

    private companion object {
        const val CLOUD_THUMB_HOST = "https://thumb.cloud.example"
        val THUMB_EXTENSIONS = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "mp4", "mov", "avi", "mkv")
    }
}
