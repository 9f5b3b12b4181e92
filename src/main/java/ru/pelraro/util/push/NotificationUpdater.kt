package ru.pelraro.util.push

/**
 * Rebuilds the notification bar of an account from the pushes stored for it.
 */
interface NotificationUpdater {

    fun hideSummaryNotification(profileId: String)

    /**
     * Removes the notifications of [deletedPushes] and shows the stored ones; [silent] posts them
     * without sound or vibration.
     */
    fun updateNotificationsBar(profileId: String, deletedPushes: List<NewMailPush>, silent: Boolean)

    fun updateNotificationBarSilently(profileId: String, deletedPushes: List<NewMailPush>)

    /**
     * Notification buttons; [configurationName] is the name the configuration gives the button.
     */
    enum class PushAction(val configurationName: String) {
        REPLY("reply"),
        MARK_READ("mark_read"),
        ARCHIVE("archive"),
        DELETE("delete"),
        SPAM("spam"),
        FLAG("flag")
    }

    /**
     * The notification shapes the configuration names buttons for.
     */
    enum class PushMessageType(val configurationName: String) {
        SINGLE_MESSAGE("single_message"),
        MULTIPLE_MESSAGES("multiple_messages"),
        THREAD("thread")
    }
}
