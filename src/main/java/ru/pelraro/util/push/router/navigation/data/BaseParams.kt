/*
 * Notification fields shared by the calendar, portal and URL parameter classes, which set them
 * through this constructor.
 */
package ru.pelraro.util.push.router.navigation.data

import android.os.Bundle
import ru.pelraro.util.push.router.navigation.NotificationNavigationType

internal abstract class BaseParams(
    val notificationId: Int,
    val requestCode: Int,
    val flags: Int,
    val navigationType: NotificationNavigationType,
    val intentExtras: Bundle?
)
