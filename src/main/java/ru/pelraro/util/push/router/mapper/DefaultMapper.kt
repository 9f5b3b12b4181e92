/*
 * Wraps an optional PendingIntent inside an intent for RedirectActivity, adding the routing extras
 * from params plus every entry of outerExtra, and returns an activity PendingIntent under
 * params.requestCode.
 */
package ru.pelraro.util.push.router.mapper

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.util.push.router.navigation.NotificationNavigationType
import ru.pelraro.util.push.router.navigation.data.BaseParams

internal class DefaultMapper(
    context: Context,
    private val params: BaseParams,
    private val outerExtra: Bundle
) : BaseMapper<PendingIntent>(context) {

    private fun getResolvedPendingIntent(
        type: NotificationNavigationType,
        extra: Bundle,
        notificationId: Int,
        requestCode: Int,
        pendingIntent: PendingIntent?
    ): PendingIntent? {
        val intent = getUiPushIntent(type, notificationId, pendingIntent).apply {
            // outerExtra is applied after the base extras, so a shared key such as push_navigation
            // takes the outerExtra value.
            putExtras(extra)
        }
        return PendingIntentCreator.getActivityWithBackgroundStart(
            context,
            requestCode,
            intent,
            PendingIntentUtils.mutabilityFlag()
        )
    }

    override fun map(data: PendingIntent?): PendingIntent? {
        // A null data is passed through and stored as a null extra.
        return getResolvedPendingIntent(params.navigationType, outerExtra, params.notificationId, params.requestCode, data)
    }
}
