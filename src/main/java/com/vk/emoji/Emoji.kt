package com.vk.emoji

import android.content.Context
import android.content.SharedPreferences
import androidx.emoji2.text.EmojiCompat

/**
 * Emoji in text: the emoji of [replaceEmoji]'s text are drawn with EmojiCompat's spans once its
 * font has loaded; until then the text is given back as it is, for the system font to draw.
 */
object Emoji {
    fun replaceEmoji(text: CharSequence?): CharSequence? {
        if (text.isNullOrEmpty() || !EmojiCompat.isConfigured()) return text
        val compat = EmojiCompat.get()
        return if (compat.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) compat.process(text) else text
    }

    /** The preferences the emoji keyboard keeps its choices in. */
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("emoji", Context.MODE_PRIVATE)
}
