package ru.pelraro.util.push.router.mapper

import android.content.Context
import android.content.Intent
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.kit.routing.PendingAction
import ru.pelraro.kit.routing.PendingIntentWrapper
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.ui.RouterActivity
import ru.pelraro.util.push.calendar.Action
import ru.pelraro.util.push.calendar.payload.Payload
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.navigation.data.CalendarIntentParams
import ru.pelraro.utils.Locator
import java.util.concurrent.TimeUnit

/**
 * Turns the payload of a calendar push into the action its click runs: a url is resolved by the
 * navigator (like the push's event url); a message or an attachment opens the letter it belongs
 * to, the way a new-mail notification opens it. An invalid or unknown payload gives no action.
 */
internal class CalendarActionDelegate(
    private val context: Context,
    private val contextExecutor: AppContextExecutor,
    private val params: CalendarIntentParams,
    private val logger: RedirectLogger
) {

    fun map(payload: Payload): PendingAction? {
        if (!payload.isValid) {
            logger.log("calendar action", "invalid payload $payload")
            return null
        }
        return when (payload.action) {
            Action.URL -> openUrl(payload.baseMetaData!!)
            Action.MESSAGE, Action.ATTACH -> openMessage(payload.getMetaData(KEY_MESSAGE_ID)!!)
            Action.UNKNOWN -> null
        }
    }

    // Blocks for at most 8 seconds waiting for the navigator to resolve the url.
    private fun openUrl(url: String): PendingAction {
        val action = Locator.from(context)
            .locate(Navigator::class.java)
            .findPathFor(url).getOrThrow(8, TimeUnit.SECONDS) as NavigatorPendingAction
        return action.createPendingAction(contextExecutor, params.requestCode, params.flags)
    }

    private fun openMessage(messageId: String): PendingAction {
        val intent = Intent(context, RouterActivity::class.java)
            .setAction(context.getString(com.my.mail.R.string.action_show_push_message_in_folder))
            .putExtra("profile_id", params.account)
            .putExtra("message_id", messageId)
            .putExtra("from_push", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return PendingIntentWrapper(PendingIntentCreator.getActivity(context, params.requestCode, intent, params.flags))
    }

    private companion object {
        const val KEY_MESSAGE_ID = "message_id"
    }
}
