/*
 * Keeps, for each base emoji, the variant the user last picked, saved as one JSON object string in
 * the emoji preferences. The preferences and the in-memory map load lazily on first use, and the
 * map is parsed from that string only once. Each updateEmojiVariant call changes the map and then
 * rewrites the whole JSON, and lookups fall back to the emoji itself.
 */
package com.vk.emoji

import android.content.Context
import android.content.SharedPreferences
import com.vk.log.L
import org.json.JSONObject

/*
    Пример json для хранений евариантов пользователя
    {"\uD83D\uDC4B":"\uD83D\uDC4B\uD83C\uDFFF","\uD83E\uDD73":"\uD83E\uDD73\uD83C\uDFFF","\uD83E\uDD18":"\uD83E\uDD18\uD83C\uDFFF"}
*/
class EmojiUserPickedVariantsStore(context: Context) {

    private val prefsLazy = lazy { Emoji.getPreferences(context) }
    /**
     * A missing or empty stored value gives an empty map. A value that fails to parse is logged
     * and replaced with an empty string, and any keys read before the failure stay in the map.
     */
    private val variantsMapLazy = lazy {
        val result = HashMap<String, String>()
        val emojiUserPickedVariantsJson: String? =
            prefsLazy.value.getString(PREF_KEY, "")

        if (emojiUserPickedVariantsJson.isNullOrEmpty()) return@lazy result

        try {
            // Все важные данные разложить в нашу мапу
            val emojiUserPickedVariantsJsonObject = JSONObject(emojiUserPickedVariantsJson)
            val keysItr: Iterator<String> = emojiUserPickedVariantsJsonObject.keys()
            while (keysItr.hasNext()) {
                val unpickedEmoji: String = keysItr.next()
                val pickedEmoji: String = emojiUserPickedVariantsJsonObject.getString(unpickedEmoji)
                result[unpickedEmoji] = pickedEmoji
            }
        } catch (error: Exception) {
            L.e(TAG, "Can't parse emoji user picked variants json map")
            // Поулчили некорректное хранилище, очистим
            prefsLazy.value.edit().putString(PREF_KEY, EMPTY).apply()
        }

        return@lazy result
    }

    fun getEmojiUserPickedVariant(emoji: String): String {
        /*
            Если вариант не выбран пользователем,
            возвращаем исходный эмодзи
        */
        return variantsMapLazy.value[emoji] ?: emoji
    }

    /**
     * The save goes through apply, so the map changes at once while the preference write finishes
     * asynchronously.
     */
    fun updateEmojiVariant(originalEmoji: String, userPickedEmojiVariant: String) {
        variantsMapLazy.value[originalEmoji] = userPickedEmojiVariant

        val newUserPickedEmojiVariantsJson = JSONObject(variantsMapLazy.value).toString()
        prefsLazy.value.edit().putString(PREF_KEY, newUserPickedEmojiVariantsJson).apply()
    }

    companion object {
        private const val TAG = "EmojiUserPickedVariantsStore"
        private const val PREF_KEY = "emoji_user_picked_variants"
        private const val EMPTY = ""
    }
}
