package ru.pelraro.util.push

import android.content.Context
import java.io.Serializable
import ru.pelraro.utils.Locator

/**
 * Shows, refreshes and clears the app's notifications. The instance lives in the [Locator]
 * (installed by SetUpNotification).
 */
interface NotificationHandler {

    /** Rebuilds the new-mail notifications of every account from the stored pushes. */
    fun refreshNotification()

    fun clearNotification(params: ClearNotificationParams)

    fun clearErrorNotification(account: String?)

    fun closeNotificationWithSmartReply(account: String, messageId: String)

    /** [returnParams] is the restore-auth ReturnParams the notification opens the login with. */
    fun showRestoreAuthFlowNotification(delaySeconds: Long, returnParams: Serializable)

    fun showChallengeNotification(title: String, message: String)

    /** Removes the challenge notification shown by [showChallengeNotification]. */
    fun clearChallengerNotification()

    companion object {
        @JvmStatic
        fun from(context: Context): NotificationHandler =
            Locator.from(context).locate(NotificationHandler::class.java)
    }
}
