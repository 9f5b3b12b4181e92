/*
 * Holds the settings for a notification channel: a nullable id, a title and optional description
 * as string resources, importance, lights with an optional color, and vibration.
 */
package ru.pelraro.search.common.notification

import androidx.annotation.ColorInt
import androidx.annotation.StringRes

abstract class NotificationHelper {
    data class NotificationChannelData(
        var id: String?,
        @StringRes var title: Int,
        var importance: Int,
        @StringRes var description: Int?,
        var enableLights: Boolean,
        @ColorInt var lightColor: Int?,
        var enableVibration: Boolean
    )
}
