/*
 * Keeps push-promo state in SharedPreferences under keys made of keyPrefix plus a fixed suffix, so
 * instances with different prefixes keep separate state. Getters read synchronously and default to
 * 0 when a key is absent. Most writers are suspend functions that switch to Dispatchers.IO and use
 * apply(), which commits to disk asynchronously. Each getter pairs with the writer that shares its
 * key, whatever the names suggest: getLastDismissTime reads what saveEnableClick writes, and
 * getLastClickTime reads what saveDismissTime writes.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1

import android.content.SharedPreferences

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoRepository

class PushPromoRepositoryImpl(
    private val prefs: SharedPreferences,
    keyPrefix: String
) : PushPromoRepository {

    private val lastClickEnableDateKey =
        keyPrefix + PUSH_PROMO_LAST_CLICK_ENABLE_DATE

    private val showCountKey = keyPrefix + PUSH_PROMO_SHOW_COUNT
    /**
     * Separate from getShowCount, which uses the button-actions key; only setShowCounter and clear
     * write this key here.
     */
    val showCounter: Int
        get() = prefs.getInt(showCountKey, 0)

    private val lastShowTimestampKey =
        keyPrefix + PUSH_PROMO_LAST_SHOW_TIMESTAMP

    private val dontShowTillTimestampKey =
        keyPrefix + PUSH_PROMO_DONT_SHOW_TILL_TIMESTAMP

    private val buttonActionsNumberKey =
        keyPrefix + PUSH_PROMO_BUTTON_ACTIONS_NUMBER

    /**
     * Reads the value written by saveLastShown, or 0 when nothing is stored.
     */
    override fun getLastShownTime(): Long {
        return prefs.getLong(dontShowTillTimestampKey, 0L)
    }

    /**
     * Read-then-write increment of the counter that getShowCount returns, so an unset value of 0
     * becomes 1.
     */
    override suspend fun markNotificationsEnabled() = withContext(Dispatchers.IO) {
        prefs.edit().putInt(buttonActionsNumberKey, getShowCount() + 1).apply()
    }

    override suspend fun saveEnableClick(timestamp: Long) = withContext(Dispatchers.IO) {
        prefs.edit().putLong(lastClickEnableDateKey, timestamp).apply()
    }

    override fun getShowCount(): Int {
        return prefs.getInt(buttonActionsNumberKey, 0)
    }

    override suspend fun saveShowCount(counter: Int) = withContext(Dispatchers.IO) {
        prefs.edit().putInt(buttonActionsNumberKey, counter).apply()
    }

    /**
     * Returns the value saveDismissTime stores, or 0 when nothing is stored.
     */
    override fun getLastClickTime(): Long {
        return prefs.getLong(lastShowTimestampKey, 0L)
    }

    /**
     * Reads the value written by saveEnableClick, or 0 when unset.
     */
    override fun getLastDismissTime(): Long {
        return prefs.getLong(lastClickEnableDateKey, 0L)
    }

    /**
     * Not a suspend function, so it runs on the caller's thread; apply() still defers the disk
     * write.
     */
    override fun saveDismissTime(timestamp: Long) {
        prefs.edit().putLong(lastShowTimestampKey, timestamp).apply()
    }

    override suspend fun saveLastShown(timestamp: Long) = withContext(Dispatchers.IO) {
        prefs.edit().putLong(dontShowTillTimestampKey, timestamp).apply()
    }

    /**
     * Removes nothing: it increments the showCounter value by one, for example from 2 to 3.
     */
    override fun clear() {
        prefs.edit().putInt(showCountKey, showCounter + 1).apply()
    }

    suspend fun setShowCounter(counter: Int) = withContext(Dispatchers.IO) {
        prefs
            .edit()
            .putInt(showCountKey, counter)
            .apply()
    }

    /**
     * Suffixes appended to keyPrefix; a distinct prefix per instance keeps their values apart in
     * the same preferences.
     */
    companion object {
        private const val PUSH_PROMO_LAST_CLICK_ENABLE_DATE =
            "_PUSH_PROMO_LAST_CLICK_ENABLE_DATE"

        private const val PUSH_PROMO_SHOW_COUNT = "_PUSH_PROMO_SHOW_COUNT"

        private const val PUSH_PROMO_LAST_SHOW_TIMESTAMP =
            "_PUSH_PROMO_LAST_SHOW_TIMESTAMP"

        private const val PUSH_PROMO_DONT_SHOW_TILL_TIMESTAMP =
            "_PUSH_PROMO_DONT_SHOW_TILL_TIMESTAMP"

        private const val PUSH_PROMO_BUTTON_ACTIONS_NUMBER =
            "_PUSH_PROMO_BUTTON_ACTIONS_NUMBER"
    }

}
