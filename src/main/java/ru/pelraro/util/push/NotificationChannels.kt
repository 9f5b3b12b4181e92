package ru.pelraro.util.push

/**
 * The app's notification channels: one new-mail and one calendar channel per account (inside
 * their groups), plus the shared sending, info, caller-info, assistant and call channels.
 */
interface NotificationChannels {
    fun initNewMessageGroup()
    fun initCalendarGroup()
    fun initSendingChannel()
    fun initInfoChannel()
    fun initCallerInfoChannel()
    fun initMarusiaChannel()
    fun initVideocallRingingChannel()
    fun initNewMessageUserChannel(login: String)
    fun deleteNewMessageUserChannel(login: String)
    fun deleteCalendarNotificationChannel(login: String)
    fun getSendingChannelId(): String
    fun getInfoChannelId(): String
}
