/*
 * Parameters for a portal notification with a deeplink and optional push buttons, plus the common
 * notification fields.
 */
package ru.pelraro.util.push.router.navigation.data

import android.os.Bundle
import ru.pelraro.portal.app.adapter.notifications.PortalPushButton
import ru.pelraro.util.push.router.navigation.NotificationNavigationType

internal class PortalIntentParams(
    val deeplink: String,
    val buttons: List<PortalPushButton>?,
    notificationId: Int,
    requestCode: Int,
    flags: Int,
    extra: Bundle?,
    type: NotificationNavigationType
) : BaseParams(
    notificationId = notificationId,
    requestCode = requestCode,
    flags = flags,
    navigationType = type,
    intentExtras = extra
)
