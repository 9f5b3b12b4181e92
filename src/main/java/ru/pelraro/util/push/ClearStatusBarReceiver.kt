/*
 * Handles notification-dismissal broadcasts by action. A dismissed calendar notification is
 * reported to analytics. A dismissed new-mail notification has its stored push for that one
 * message cleared. Any other action is ignored.
 */
package ru.pelraro.util.push

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.analytics.MailAppDependencies

/**
 * Receives the dismissal of a notification (see [NotificationIntentFactory]): a dismissed
 * new-mail notification drops its stored push, a dismissed calendar notification is reported.
 */
@AndroidEntryPoint
class ClearStatusBarReceiver : Hilt_ClearStatusBarReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Calls the generated Hilt base first, which performs the injection.
        super.onReceive(context, intent)
        when (intent.action) {
            // Missing extras become empty strings, so the dismissal is still reported.
            NotificationIntentFactory.ACTION_CALENDAR_PUSH_REMOVED ->
                MailAppDependencies.analytics(context).onCalendarPushDismissed(
                    intent.getStringExtra(NotificationIntentFactory.EXTRA_EVENT_UID).orEmpty(),
                    intent.getStringExtra(NotificationIntentFactory.EXTRA_TYPE).orEmpty(),
                    intent.getStringExtra(NotificationIntentFactory.EXTRA_SUBTYPE).orEmpty()
                )
            NotificationIntentFactory.ACTION_NEW_MAIL_PUSH_REMOVED -> {
                // If the profile or the message id is missing, the broadcast is dropped silently,
                // because nothing can be cleared without both.
                val profile = intent.getStringExtra(NotificationIntentFactory.EXTRA_PROFILE_ID) ?: return
                val messageId = intent.getStringExtra(NotificationIntentFactory.EXTRA_MESSAGE_ID) ?: return
                // A one-element id list makes createCleaner pick MessageNotificationCleaner, so
                // only this message's push is cleared.
                val params = ClearNotificationParams.Builder(profile)
                    .setMessageIds(listOf(messageId))
                    .build()
                NotificationHandler.from(context).clearNotification(params)
            }
        }
    }
}
