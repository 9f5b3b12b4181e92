/*
 * Remembers at most one message id, the one marked as opened from a push, under a single key of
 * the given PeriodStorage. Marking overwrites the previous id, and clearing replaces it.
 */
package ru.pelraro.logic.plates

import android.text.TextUtils

class FromPushRule(private val inMemoryStorage: PeriodStorage) {
    fun isMessageFromPush(messageId: String): Boolean {
        return TextUtils.equals(inMemoryStorage.getString(KEY_MESSAGE_FROM_PUSH), messageId)
    }

    fun clearMessageFromPush() {
        inMemoryStorage.putString(KEY_MESSAGE_FROM_PUSH, "")
    }

    fun markMessageFromPush(messageId: String) {
        inMemoryStorage.putString(KEY_MESSAGE_FROM_PUSH, messageId)
    }

    companion object {
        private const val KEY_MESSAGE_FROM_PUSH = "message_from_push"
    }
}
