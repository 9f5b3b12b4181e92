package com.vk.emoji

import android.content.Context
import org.json.JSONArray

/**
 * The emoji picked last, newest first and each once, kept by their keys (emoji without skin tone) in the emoji
 * preferences as a JSON array.
 */
class RecentItemStore(context: Context) {
    private val prefs = Emoji.getPreferences(context)

    fun load(): ArrayList<EmojiWithVariants> {
        val json = JSONArray(prefs.getString(PREF_KEY, null) ?: "[]")
        return (0 until json.length()).mapTo(ArrayList()) { EmojiKeyboardGenerated.getEmojiWithVariants(json.getString(it)) }
    }

    fun add(emoji: String) {
        val recent = listOf(emoji) + load().map { it.emoji }.filter { it != emoji }
        prefs.edit().putString(PREF_KEY, JSONArray(recent.take(MAX_COUNT)).toString()).apply()
    }

    companion object {
        private const val PREF_KEY = "emoji_recent"
        private const val MAX_COUNT = 50
    }
}
