/*
 * Parameters for a calendar notification: an account, an optional payload and event URL, plus the
 * common notification fields.
 */
package ru.pelraro.util.push.router.navigation.data

import android.os.Bundle
import ru.pelraro.util.push.calendar.payload.Payload
import ru.pelraro.util.push.router.navigation.NotificationNavigationType

internal class CalendarIntentParams(
    val account: String,
    val payload: Payload?,
    val eventUrl: String?,
    notificationId: Int,
    requestCode: Int,
    flags: Int,
    extra: Bundle?
) : BaseParams(
    notificationId = notificationId,
    requestCode = requestCode,
    flags = flags,
    navigationType = NotificationNavigationType.Calendar,
    intentExtras = extra
)
