/*
 * Parameters for a notification that opens a URL; the navigation type is always Url and the other
 * fields go to the base class.
 */
package ru.pelraro.util.push.router.navigation.data

import android.os.Bundle
import ru.pelraro.util.push.router.navigation.NotificationNavigationType

internal class UrlIntentParams(
    val url: String,
    notificationId: Int,
    requestCode: Int,
    flags: Int,
    extra: Bundle?
) : BaseParams(
    notificationId = notificationId,
    requestCode = requestCode,
    flags = flags,
    navigationType = NotificationNavigationType.Url,
    intentExtras = extra
)
