/*
 * Maps a custom tab action to a PendingIntent. The copy action becomes a broadcast to the
 * background receiver, open and share launch the redirect activity, and any other action yields
 * null. The action string travels under EXTRA_CUSTOM_TAB_ACTION, and no routing extras or random
 * action are added.
 */
package ru.pelraro.util.push.router.mapper

import android.app.PendingIntent
import android.content.Context
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.webcomponent.chrometabs.CustomTabData

class CustomTabMapper(context: Context) : BaseMapper<CustomTabData>(context) {

    private fun getBackgroundPendingIntent(data: CustomTabData): PendingIntent? {
        val intent = getBackgroundPushIntent().apply {
            putExtra(EXTRA_CUSTOM_TAB_ACTION, data.action)
        }
        // The request code is data.hashCode(), so equal CustomTabData values map to the same
        // PendingIntent slot, since these intents have no distinguishing action.
        return PendingIntentCreator.getBroadcast(
            context,
            data.hashCode(),
            intent,
            PendingIntentUtils.mutabilityFlag(true)
        )
    }

    private fun getUiPendingIntent(data: CustomTabData): PendingIntent? {
        val intent = getUiPushIntent().apply {
            putExtra(EXTRA_CUSTOM_TAB_ACTION, data.action)
        }
        return PendingIntentCreator.getActivityWithBackgroundStart(
            context,
            data.hashCode(),
            intent,
            PendingIntentUtils.mutabilityFlag(true)
        )
    }

    override fun map(data: CustomTabData): PendingIntent? {
        return when (data.action) {
            "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_copy" -> getBackgroundPendingIntent(data)
            "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_open" -> getUiPendingIntent(data)
            "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_share" -> getUiPendingIntent(data)
            else -> null
        }
    }

    companion object {
        const val EXTRA_CUSTOM_TAB_ACTION = "extra_custom_tab_action"
    }
}
