/*
 * Turns a RoutingResult into a PendingIntent. Execute becomes a broadcast to RedirectReceiver,
 * while ExecuteWhenOpen, OpenAndExecute and OpenUI launch RedirectActivity. Both paths carry the
 * result's pendingAction under EXTRA_ACTION_INTENT, merge in outerExtra, and take the request code
 * and flags from params.
 */
package ru.pelraro.util.push.router.mapper

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.kit.routing.RoutingResult
import ru.pelraro.util.push.router.navigation.data.BaseParams

internal class PortalMapper(
    context: Context,
    private val params: BaseParams,
    private val outerExtra: Bundle
) : BaseMapper<RoutingResult>(context) {

    private fun getBackgroundPendingIntent(data: RoutingResult, inputExtras: Bundle): PendingIntent? {
        val intent = getBackgroundPushIntent(params.notificationId, params.navigationType).apply {
            putExtra(EXTRA_ACTION_INTENT, data.pendingAction)
            // Extras from outerExtra are merged last, so they override the routing extras and the
            // action intent on key clashes.
            putExtras(inputExtras)
        }
        return PendingIntentCreator.getBroadcast(
            context,
            params.requestCode,
            intent,
            params.flags
        )
    }

    private fun getUiPendingIntent(data: RoutingResult, inputExtras: Bundle): PendingIntent? {
        val intent = getUiPushIntent(params.notificationId, params.navigationType).apply {
            putExtra(EXTRA_ACTION_INTENT, data.pendingAction)
            putExtras(inputExtras)
        }
        return PendingIntentCreator.getActivityWithBackgroundStart(
            context,
            params.requestCode,
            intent,
            params.flags
        )
    }

    override fun map(data: RoutingResult): PendingIntent? {
        // Any RoutingResult subtype not listed here yields null, so no click target is created.
        return when (data) {
            is RoutingResult.Execute -> getBackgroundPendingIntent(data, outerExtra)
            is RoutingResult.ExecuteWhenOpen,
            is RoutingResult.OpenAndExecute,
            is RoutingResult.OpenUI -> getUiPendingIntent(data, outerExtra)
            else -> null
        }
    }

    companion object {
        const val EXTRA_ACTION_INTENT = "extra_routing_action_intent"
    }
}
