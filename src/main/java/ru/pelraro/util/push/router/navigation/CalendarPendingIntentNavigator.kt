/*
 * Turns a calendar push's parameters into a pending action, preferring its payload over its event
 * url. A payload is mapped by CalendarActionDelegate, and an event url is resolved through the
 * base class's findPathFor. With neither, an analytics error is sent and null is returned, so
 * getPendingIntent yields no intent.
 */
package ru.pelraro.util.push.router.navigation

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.kit.routing.PendingAction
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.mapper.CalendarActionDelegate
import ru.pelraro.util.push.router.navigation.data.CalendarIntentParams

internal class CalendarPendingIntentNavigator(
    val context: Context,
    logger: RedirectLogger
) : PendingIntentNavigator<CalendarIntentParams>(context, logger) {
    override fun execute(contextExecutor: AppContextExecutor, data: CalendarIntentParams): PendingAction? {
        return when {
            // Payload is checked first, so when both payload and eventUrl are set, the eventUrl is
            // ignored.
            data.payload != null -> {
                val result = CalendarActionDelegate(context, contextExecutor, data, logger).map(data.payload)
                logger.log("calendar navigator", "data.payload = ${data.payload} and result pending is $result")
                return result
            }
            data.eventUrl != null -> {
                val result =  findPathFor(data.eventUrl).createPendingAction(contextExecutor, data.requestCode, data.flags)
                logger.log("calendar navigator", "data.eventUrl = ${data.eventUrl} and result pending is $result")
                return result
            }
            else -> {
                logger.log("calendar navigator", "no event")
                sendErrorLog("Push has not any actions and eventUrl")
                null
            }
        }
    }

    /**
     * Reports the failure to calendar push analytics and also writes it to the redirect logger.
     */
    private fun sendErrorLog(errorMsg: String) {
        MailAppDependencies.analytics(context).sendCalendarPushClickedError(errorMsg)
        logger.log(errorMsg)
    }
}
