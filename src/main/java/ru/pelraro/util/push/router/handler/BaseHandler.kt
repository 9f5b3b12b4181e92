package ru.pelraro.util.push.router.handler

import android.content.Intent
import ru.pelraro.util.push.router.navigation.NotificationNavigationType
import ru.pelraro.util.push.router.navigation.PendingIntentNavigator

/**
 * Handles the taps of one navigation type: the "push_navigation" extra that BaseMapper puts on
 * the redirect intent.
 */
abstract class BaseHandler(val type: NotificationNavigationType) {

    abstract fun handle(intent: Intent)

    fun canHandle(intent: Intent): Boolean =
        intent.getStringExtra(PendingIntentNavigator.EXTRA_PUSH_NAVIGATION) == type.type
}
