/*
 * Holds the inputs for one snooze update: a mail id, a snooze date as a Long, and a needRemove
 * flag.
 */
package ru.pelraro.logic.content.sync

class UpdateSnoozeParams(private val snoozeDate: Long,
                         private val mailId: String,
                         private val needRemove: Boolean) {

    fun getMailId(): String {
        return mailId
    }

    fun getNeedRemove(): Boolean {
        return needRemove
    }

    fun getSnoozeDate(): Long {
        return snoozeDate
    }
}
