package ru.pelraro.util.push

import java.io.Serializable

/**
 * What a new-mail notification offered, handed on in the "extra_notification_meta" extra of the
 * intents it starts: whether it carried smart replies, whether they came from the stage set and
 * whether they were the default ones.
 */
data class NotificationMeta(
    val hasSmartReplies: Boolean,
    val isStageSmartReply: Boolean,
    val isDefaultSmartReply: Boolean,
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
