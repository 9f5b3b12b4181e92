/*
 * Stores promo history: show count, timestamps of the last show, the enable click and the
 * dismissal. Dismiss time is written without suspending, unlike the other writes.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo

interface PushPromoRepository {

    suspend fun saveEnableClick(timestamp: Long)

    fun saveDismissTime(timestamp: Long)

    suspend fun saveLastShown(timestamp: Long)

    suspend fun saveShowCount(counter: Int)

    suspend fun markNotificationsEnabled()

    fun getLastShownTime(): Long

    fun getLastClickTime(): Long

    fun getLastDismissTime(): Long

    fun getShowCount(): Int

    fun clear()
}
