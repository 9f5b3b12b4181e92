/*
 * Reads an ActionIntent parcelable from the intent extras and asks the portal router to open its
 * app id and URI. CompositeRedirectStrategy tries it second, when the extra key below is present.
 */
package ru.pelraro.util.push.router.redirect

import android.content.Intent
import android.os.Parcelable
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.kit.routing.ActionIntent
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.util.push.router.RedirectLogger

internal class ActionIntentRedirect(
    private val logger: RedirectLogger,
) : RedirectStrategy() {

    override fun extraKey(): String {
        return EXTRA_ACTION_INTENT_ACTION_NAME
    }

    override fun redirect(intent: Intent) {
        val actionIntent = try {
            // API 33 added the typed getParcelableExtra overload. Older versions read an untyped
            // Parcelable and cast it with as?, which gives null if the stored object is another
            // type.
            if (SdkUtils.isAtLeastApi33()) {
                intent.getParcelableExtra(EXTRA_ACTION_INTENT_ACTION_NAME, ActionIntent::class.java)
            } else {
                @Suppress("deprecation")
                val parcelableExtra = intent.getParcelableExtra<Parcelable>(EXTRA_ACTION_INTENT_ACTION_NAME)
                parcelableExtra as? ActionIntent
            }
        } catch (e: Exception) {
            logger.error("Unmarshalling", e)
            null
        }

        if (actionIntent != null) {
            logger.log("handleRedirect with route to ${actionIntent.appId} and uri ${actionIntent.uri}")
            Portal.getRouter().routeExactPath(actionIntent.appId, actionIntent.uri)
        } else {
            logger.log("No redirect for action intent")
        }
    }

    companion object {
        private const val EXTRA_ACTION_INTENT_ACTION_NAME = "extra_routing_action_intent"
    }
}
