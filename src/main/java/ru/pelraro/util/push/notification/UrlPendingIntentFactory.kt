/*
 * Creates the PendingIntent for a push that opens a plain URL, choosing between two paths by the
 * notification router flag, which is read once at construction. With the router enabled, the URL
 * and extras go through a lazily created UrlPendingIntentNavigator; otherwise a broadcast intent
 * for the action_open_push_url resource carries the outer extras.
 */
package ru.pelraro.util.push.notification

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.navigation.UrlPendingIntentNavigator
import ru.pelraro.util.push.router.navigation.data.UrlIntentParams
import ru.pelraro.utils.Locator
import com.my.mail.R

class UrlPendingIntentFactory(
    val context: Context,
    logger: RedirectLogger
) {
    /**
     * Created without locking (LazyThreadSafetyMode.NONE), so calls are expected from a single
     * thread.
     */
    private val urlFactory by lazy(LazyThreadSafetyMode.NONE) {
        UrlPendingIntentNavigator(context, logger)
    }

    private val navigator by lazy(LazyThreadSafetyMode.NONE) {
        Locator.from(context).locate(Navigator::class.java)
    }

    fun resolve(
        url: String,
        notificationId: Int,
        requestCode: Int,
        innerExtra: Bundle,
        outerExtra: Bundle
    ): PendingIntent? {
        return if(isNotificationRouterEnabled) {
            val flags = PendingIntentUtils.mutabilityFlag()
            val urlIntentParams = UrlIntentParams(url, notificationId, requestCode, flags, innerExtra)
            urlFactory.getPendingIntent(urlIntentParams, outerExtra)
        } else {
            // The notificationId is also the broadcast request code here, so pushes with different
            // ids get distinct PendingIntents.
            val intent = navigator.createIntentFromResource(R.string.action_open_push_url).putExtras(outerExtra)
            PendingIntentCreator.getBroadcast(context, notificationId, intent, PendingIntentUtils.mutabilityFlag())
        }
    }

    val isNotificationRouterEnabled: Boolean =
        ConfigurationRepository.from(context).configuration.isNotificationRouterEnabled
}
