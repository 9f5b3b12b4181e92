/*
 * Implements the notification channels on top of NotificationManager. Each call first checks the
 * platform level. Below API 26 nothing is created or deleted, and only the fixed ids are handed
 * out. Per-account channel ids are a fixed prefix plus the login, and a new-mail account channel
 * is placed inside the new-message group, which is created just before it.
 */
package ru.pelraro.util.push

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * Creates and removes the channels through NotificationManager on API 26+; older platforms have
 * no channels, so there the calls only hand out the ids.
 */
class NotificationChannelsCompat private constructor(private val context: Context) : NotificationChannels {

    /**
     * Looked up on every access. A missing or foreign service yields null, which turns each create
     * or delete into a no-op.
     */
    private val manager: NotificationManager?
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

    /**
     * Notification channels exist from API 26 (O) onward.
     */
    private val hasChannels: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    override fun initNewMessageGroup() = createGroup(NEW_MESSAGE_GROUP_ID, "New mail")

    override fun initCalendarGroup() = createGroup(CALENDAR_GROUP_ID, "Calendar")

    override fun initSendingChannel() =
        createChannel(SENDING_CHANNEL_ID, "Sending", NotificationManager.IMPORTANCE_LOW, null)

    override fun initInfoChannel() =
        createChannel(INFO_CHANNEL_ID, "Information", NotificationManager.IMPORTANCE_DEFAULT, null)

    override fun initCallerInfoChannel() =
        createChannel(CALLER_INFO_CHANNEL_ID, "Caller identification", NotificationManager.IMPORTANCE_HIGH, null)

    override fun initMarusiaChannel() =
        createChannel(MARUSIA_CHANNEL_ID, "Assistant", NotificationManager.IMPORTANCE_DEFAULT, null)

    override fun initVideocallRingingChannel() =
        createChannel(VIDEOCALL_RINGING_CHANNEL_ID, "Incoming calls", NotificationManager.IMPORTANCE_HIGH, null)

    override fun initNewMessageUserChannel(login: String) {
        initNewMessageGroup()
        createChannel(getNewMessageChannelId(login), login, NotificationManager.IMPORTANCE_HIGH, NEW_MESSAGE_GROUP_ID)
    }

    override fun deleteNewMessageUserChannel(login: String) = deleteChannel(getNewMessageChannelId(login))

    override fun deleteCalendarNotificationChannel(login: String) = deleteChannel(getCalendarChannelId(login))

    override fun getSendingChannelId(): String = SENDING_CHANNEL_ID

    override fun getInfoChannelId(): String = INFO_CHANNEL_ID

    /**
     * The same prefix-plus-login form appears in NotificationHandlerImpl, so both must use these
     * constants.
     */
    private fun getNewMessageChannelId(login: String): String = NEW_MESSAGE_CHANNEL_PREFIX + login

    private fun getCalendarChannelId(login: String): String = CALENDAR_CHANNEL_PREFIX + login

    private fun createGroup(id: String, name: String) {
        if (hasChannels) {
            manager?.createNotificationChannelGroup(NotificationChannelGroup(id, name))
        }
    }

    private fun createChannel(id: String, name: String, importance: Int, groupId: String?) {
        if (hasChannels) {
            val channel = NotificationChannel(id, name, importance)
            if (groupId != null) {
                // A null group leaves the channel ungrouped.
                channel.group = groupId
            }
            manager?.createNotificationChannel(channel)
        }
    }

    private fun deleteChannel(id: String) {
        if (hasChannels) {
            manager?.deleteNotificationChannel(id)
        }
    }

    companion object {
        const val NEW_MESSAGE_GROUP_ID = "new_message_channel_group_id"
        const val CALENDAR_GROUP_ID = "calendar_channel_group_id"
        const val NEW_MESSAGE_CHANNEL_PREFIX = "new_message_channel_"
        const val CALENDAR_CHANNEL_PREFIX = "calendar_channel_"
        const val SENDING_CHANNEL_ID = "sending_channel"
        const val INFO_CHANNEL_ID = "info_channel"
        const val CALLER_INFO_CHANNEL_ID = "caller_info_channel"
        const val MARUSIA_CHANNEL_ID = "marusia_channel"
        const val VIDEOCALL_RINGING_CHANNEL_ID = "videocall_ringing_channel"

        @JvmStatic
        fun from(context: Context): NotificationChannelsCompat = NotificationChannelsCompat(context.applicationContext ?: context)
    }
}
