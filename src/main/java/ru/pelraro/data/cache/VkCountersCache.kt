/*
 * Stores the new-messages counter in a private SharedPreferences file and reads it back into a
 * VkCountersInfo.
 */
package ru.pelraro.data.cache

import android.content.Context
import android.content.SharedPreferences
import ru.pelraro.logic.content.VkCountersInfo

class VkCountersCache(private val context: Context) {
    private val preferences: SharedPreferences
        /**
         * The preferences are fetched from the context on each access.
         */
        private get() = context.getSharedPreferences("ru.pelraro.vk_cache", Context.MODE_PRIVATE)

    fun loadCounters(): VkCountersInfo {
        val info = VkCountersInfo()
        // Gives -1 when nothing has been saved.
        info.messageCount = preferences.getInt("new_messages_counter_value", -1)
        return info
    }

    fun saveNewMessagesCount(newMessagesCount: Int) {
        // apply writes asynchronously, so the method returns before the value is on disk.
        preferences.edit().putInt("new_messages_counter_value", newMessagesCount).apply()
    }

    companion object
}
