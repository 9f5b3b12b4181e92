/*
 * Builds the PendingIntent fired for a custom tab action. It uses CustomTabMapper when routing is
 * enabled, and otherwise a broadcast to CustomTabBroadcastReceiver.
 */
package ru.pelraro.logic.chrometabs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.util.push.router.mapper.CustomTabMapper
import ru.pelraro.webcomponent.chrometabs.CustomTabBroadcastReceiver
import ru.pelraro.webcomponent.chrometabs.CustomTabData
import ru.pelraro.webcomponent.chrometabs.PendingIntentFactory

class CustomTabPendingFactory(val context: Context, private val isRouterEnabled: Boolean) : PendingIntentFactory {

    /**
     * Lazy, so the mapper is built only if create runs with routing enabled.
     */
    val mapper: CustomTabMapper  by lazy { CustomTabMapper(context) }

    override fun create(data: CustomTabData): PendingIntent? {
        return if (isRouterEnabled) mapper.map(data) else createBroadcastIntent(context, data.action)
    }

    private fun createBroadcastIntent(context: Context, action: String): PendingIntent? {
        val intent = Intent(context.applicationContext, CustomTabBroadcastReceiver::class.java)
        intent.action = action
        // The explicit component plus the package keep the broadcast inside this app. With request
        // code 0, intents that differ by action still produce separate PendingIntents, since the
        // action takes part in intent matching.
        intent.setPackage(context.packageName)
        return PendingIntentCreator.getBroadcast(context.applicationContext, 0, intent, PendingIntentUtils.mutabilityFlag(true))
    }
}
