/*
 * Shows and clears the app's notifications and keeps the new-mail ones in line with the stored
 * pushes. Database-backed work (refresh, clear, calendar posts) is queued on one single-thread
 * executor, so those tasks run one at a time in submission order. For each account, updateBar runs
 * UpdatePushesCommand, cancels the notifications of deleted pushes and posts one notification per
 * remaining push. Those notifications are keyed by tag = account and id = message id hash, with a
 * group summary when more than one remains. Cancel calls elsewhere rebuild the same tag and id to
 * find the notification.
 */
package ru.pelraro.util.push

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import java.io.Serializable
import java.util.concurrent.Executors
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.parser.PushMessageParser
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.ObservableFutureTask
import ru.pelraro.logic.navigation.restoreauth.ReturnParams
import ru.pelraro.android_utils.PendingIntentCreator
import ru.pelraro.android_utils.PendingIntentUtils
import ru.pelraro.mailapp.service.MailServiceImpl
import ru.pelraro.ui.RouterActivity
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.calendar.CalendarNotificationPush
import ru.pelraro.util.push.notification.CalendarNotificationLargeIconProvider
import ru.pelraro.util.push.notification.CalendarPendingIntentFactory
import ru.pelraro.util.push.notification.getSnoozeAction
import ru.pelraro.util.push.notification.isNotifyEnabled
import ru.pelraro.util.push.notification.isSnoozeActionEnabled
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.utils.Locator

/**
 * The app's [NotificationHandler]: one notification per stored new-mail push (tag = account,
 * id = message id hash) in the account's new-message channel, plus the info, error and calendar
 * notifications. Database work runs on one background thread.
 */
class NotificationHandlerImpl(
    context: Context,
    private val base: BaseNotificationHandler
) : NotificationHandler, NotificationUpdater {

    /**
     * Keeps the application context, falling back to the given one when it is null.
     */
    private val context: Context = context.applicationContext ?: context
    /**
     * A single thread runs queued tasks in order, so a refresh and a clear for the same account
     * never overlap.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val channels = NotificationChannelsCompat.from(this.context)

    override fun refreshNotification() {
        executor.execute {
            try {
                // Reads one distinct profile_id per account that has stored pushes; rows with a
                // null profile are dropped.
                val profiles = MailContentProvider.getNotificationsDao(context)
                    .queryBuilder().distinct().selectColumns("profile_id").query()
                    .mapNotNull { it.profileId }
                // Passes no deleted pushes and silent = true, so a rebuild does not sound or
                // vibrate again.
                profiles.forEach { updateBar(it, emptyList(), true) }
            } catch (e: Exception) {
                // Logged and swallowed; a failure stops the remaining accounts of this refresh
                // only.
                LOG.e("refreshNotification failed", e)
            }
        }
    }

    override fun clearNotification(params: ClearNotificationParams) {
        executor.execute {
            try {
                // The params build the matching cleaner; this handler is passed in as the
                // NotificationUpdater it can call back.
                params.createCleaner(context, this).clear()
            } catch (e: Exception) {
                LOG.e("clearNotification $params failed", e)
            }
        }
    }

    override fun clearErrorNotification(account: String?) {
        // The tag is "error_" plus the account; a null account gives the tag "error_null".
        base.cancel(ERROR_TAG + account, ERROR_ID)
    }

    override fun closeNotificationWithSmartReply(account: String, messageId: String) {
        // Cancels at once on the caller's thread with the same tag and id that updateBar posts
        // with. The stored push is then removed on the executor.
        base.cancel(account, messageId.hashCode())
        clearNotification(ClearNotificationParams.Builder(account).setMessageIds(listOf(messageId)).build())
    }

    override fun showRestoreAuthFlowNotification(delaySeconds: Long, returnParams: Serializable) {
        // The cast throws ClassCastException for anything that is not a ReturnParams.
        val params = returnParams as ReturnParams
        channels.initInfoChannel()
        val builder = base.createBuilder(channels.getInfoChannelId())
            .setContentTitle(context.getString(params.notificationTitleId))
            .setContentText(context.getString(params.notificationTextId))
            .setContentIntent(base.createLaunchIntent(RESTORE_AUTH_ID, params.createIntentFromNotification(context)))
        // The delay appears only in this log line; the notification is posted right away.
        LOG.i("Restore auth notification ${params.name} after $delaySeconds s")
        // A null tag plus the fixed id means a later restore-auth notification replaces this one.
        base.notify(null, RESTORE_AUTH_ID, builder)
    }

    override fun showChallengeNotification(title: String, message: String) {
        channels.initInfoChannel()
        val builder = base.createBuilder(channels.getInfoChannelId())
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setContentIntent(base.createLaunchIntent(CHALLENGE_ID))
        base.notify(null, CHALLENGE_ID, builder)
    }

    override fun clearChallengerNotification() {
        // Same null tag and id as showChallengeNotification, so exactly that notification is
        // removed.
        base.cancel(null, CHALLENGE_ID)
    }

    /**
     * Shows a calendar push unless the configuration turns its kind off; the future fails when
     * it was not posted.
     */
    fun showCalendarNotification(push: CalendarNotificationPush): ObservableFuture<Void?> {
        val task = ObservableFutureTask<Void?> {
            if (!postCalendarNotification(push)) {
                // Throwing inside the task makes the returned future fail instead of finishing
                // normally.
                throw IllegalStateException("Calendar notification not shown: $push")
            }
            null
        }
        executor.execute(task)
        return task
    }

    private fun postCalendarNotification(push: CalendarNotificationPush): Boolean {
        val configRepo = ConfigurationRepository.from(context)
        if (!push.isNotifyEnabled(configRepo)) {
            return false
        }
        // A push without a profile is not shown, and the future then fails.
        val account = push.profileId ?: return false
        // Notifications with the same event UID share an id, so a repeated push replaces the
        // earlier one.
        val notificationId = push.eventUID.hashCode()
        val intents = CalendarPendingIntentFactory(context, RedirectLogger())
        // The channel id uses the same prefix-plus-login form as the calendar channel that
        // deleteCalendarNotificationChannel removes.
        val builder = base.createBuilder(NotificationChannelsCompat.CALENDAR_CHANNEL_PREFIX + account)
            .setContentTitle(push.title)
            .setContentText(push.msg)
            .setStyle(NotificationCompat.BigTextStyle().bigText(push.msg).setSummaryText(push.summaryText))
            .setLargeIcon(CalendarNotificationLargeIconProvider(context.resources, configRepo).getIcon(push))
            .setContentIntent(intents.resolve(account, null, push.eventUrl, notificationId, notificationId, Bundle(), Bundle()))
            .setDeleteIntent(intents.createDeleteIntent(push.eventUID, push.type.name, push.subtype))
        if (push.isSnoozeActionEnabled(configRepo)) {
            builder.addAction(push.getSnoozeAction(context, notificationId))
        }
        // No tag: the snooze action closes it by its id alone.
        return base.notify(null, notificationId, builder)
    }

    override fun hideSummaryNotification(profileId: String) {
        base.cancel(SUMMARY_TAG, profileId.hashCode())
    }

    override fun updateNotificationsBar(profileId: String, deletedPushes: List<NewMailPush>, silent: Boolean) {
        updateBar(profileId, deletedPushes, silent)
    }

    override fun updateNotificationBarSilently(profileId: String, deletedPushes: List<NewMailPush>) {
        updateBar(profileId, deletedPushes, true)
    }

    /**
     * Runs [UpdatePushesCommand] (the deleted and the stored pushes with their folders), cancels
     * the notifications of the deleted pushes and posts one for each stored push, with a summary
     * when there are several.
     */
    private fun updateBar(profileId: String, deletedPushes: List<NewMailPush>, silent: Boolean) {
        val pushTypes = ConfigurationRepository.from(context).configuration.pushTypes
        val command = UpdatePushesCommand(pushTypes, context, profileId, deletedPushes)
        // getOrThrow blocks this thread until the command finishes and rethrows its failure, which
        // ends the update before anything is posted.
        command.execute(Locator.locate(context, RequestArbiter::class.java)).getOrThrow()
        // Each cancel uses the same tag (profileId) and id (idOf) used when posting.
        command.deletedEntities.forEach { base.cancel(profileId, idOf(it.push)) }
        // Newest first; the summary below opens pushes.first(), which is therefore the latest
        // message.
        val pushes = command.pushes.sortedByDescending { it.push.time }
        if (pushes.isEmpty()) {
            // With nothing left, a previously shown summary is removed and no channel is created.
            hideSummaryNotification(profileId)
            return
        }
        // The channel must exist before posting on API 26+; re-creating it is harmless.
        channels.initNewMessageUserChannel(profileId)
        val channelId = NotificationChannelsCompat.NEW_MESSAGE_CHANNEL_PREFIX + profileId
        // A group key per account keeps one account's notifications, and its summary, in one
        // bundle.
        val group = GROUP_PREFIX + profileId
        pushes.forEach { data ->
            val push = data.push
            // A custom sender or subject, when present, takes the place of the real one.
            val title = push.customSender ?: push.sender
            val subject = push.customSubject ?: push.subject
            val builder = base.createBuilder(channelId)
                .setContentTitle(title)
                .setContentText(subject)
                .setStyle(NotificationCompat.BigTextStyle().bigText(listOfNotNull(subject, push.snippet).joinToString("\n")))
                .setWhen(push.time)
                .setShowWhen(true)
                .setGroup(group)
                .setOnlyAlertOnce(silent)
                .setSilent(silent)
                .setContentIntent(base.createLaunchIntent(idOf(push), openIntent(push)))
                .setDeleteIntent(NotificationIntentFactory.forNewMailPushRemoval(context, profileId, push.messageId))
            if (!silent) {
                // Before Android O the sound chosen in the push settings is the notification's own;
                // later the channel's (system settings) applies and this is ignored.
                builder.setSound(NotificationSound().let { it.getSoundUri(context, it.getSound(context)) })
            }
            // Of the buttons the configuration gives, the reply has a handler (MailServiceImpl).
            if (NotificationUpdater.PushAction.REPLY in NotificationActionSupplier.getButtons(data.category, pushTypes) { it.buttons }) {
                builder.addAction(replyAction(push))
            }
            // The same tag and id for the same message makes a repost replace the earlier
            // notification instead of adding a second one.
            base.notify(profileId, idOf(push), builder)
        }
        // For example, three pushes give a summary numbered 3 whose text joins the three senders
        // with ", "; a missing sender becomes an empty string.
        if (pushes.size > 1) {
            val summary = base.createBuilder(channelId)
                .setContentTitle(profileId)
                .setContentText(pushes.joinToString(", ") { it.push.sender.orEmpty() })
                .setNumber(pushes.size)
                .setGroup(group)
                .setGroupSummary(true)
                .setSilent(true)
                .setContentIntent(base.createLaunchIntent(profileId.hashCode(), openIntent(pushes.first().push)))
            // The summary is kept under its own tag, with the account hash as id, so it cannot
            // clash with message notifications under the account tag.
            base.notify(SUMMARY_TAG, profileId.hashCode(), summary)
        } else {
            // A single push needs no summary, so any earlier one is removed.
            hideSummaryNotification(profileId)
        }
    }

    /** Opens the push's account and folder through RouterActivity, as BaseMailActivity expects of a push. */
    private fun openIntent(push: NewMailPush): Intent =
        Intent(context, RouterActivity::class.java)
            .setAction(context.getString(com.my.mail.R.string.action_show_push_message_in_folder))
            .putExtra("profile_id", push.profileId)
            .putExtra("folder_id", push.folderId)
            .putExtra("message_id", push.messageId)
            .putExtra("from_push", true)
            // The opened screen takes account and folder from the header info and clears the
            // account's notifications (BaseMailActivity, ChangeMailboxContextDelegate).
            .putExtra("extra_mail_header_info", HeaderInfoBuilder.createFromMessage(PushMessageParser(context, false).parse(push)) as android.os.Parcelable)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** Replies with the text typed in the notification: MailServiceImpl sends it. */
    private fun replyAction(push: NewMailPush): NotificationCompat.Action {
        // MailServiceImpl receives the typed reply together with the account and message id it
        // belongs to.
        val intent = Intent(context, MailServiceImpl::class.java)
            .setAction(MailServiceImpl.ACTION_SMART_REPLY)
            .putExtra(MailServiceImpl.EXTRA_ACCOUNT, push.profileId)
            .putExtra(MailServiceImpl.EXTRA_MESSAGE_ID, push.messageId)
        val label = context.getString(com.my.mail.R.string.notification_action_reply)
        // The request code is the message's notification id, so each message gets its own
        // PendingIntent rather than reusing another message's extras.
        return NotificationCompat.Action.Builder(com.my.mail.R.drawable.ic_notification_reply, label,
            PendingIntentCreator.getService(context, idOf(push), intent, PendingIntentUtils.mutabilityFlag(true)))
            .addRemoteInput(RemoteInput.Builder(MailServiceImpl.KEY_REPLY_INPUT).setLabel(label).build())
            .build()
    }

    /**
     * Posting and cancelling both derive the id here. Two message ids with the same hash under one
     * account would share one notification.
     */
    private fun idOf(push: NewMailPush): Int = push.messageId.hashCode()

    /**
     * Notifications are matched by (tag, id). Errors, restore-auth and challenge use fixed ids 1
     * to 3, kept apart from new-mail ids by their tags (or null tag).
     */
    companion object {
        private val LOG = Log.getLog("NotificationHandlerImpl")
        private const val ERROR_TAG = "error_"
        private const val SUMMARY_TAG = "summary"
        private const val GROUP_PREFIX = "new_mail_"
        private const val ERROR_ID = 1
        private const val RESTORE_AUTH_ID = 2
        private const val CHALLENGE_ID = 3
    }
}
