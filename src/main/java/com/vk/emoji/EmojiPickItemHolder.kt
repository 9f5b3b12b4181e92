/*
 * Binds one cell of the emoji variants grid to an image view and handles taps on it. The adapter
 * calls update on every bind, replacing the emoji code and the listener. A click passes
 * getDefaultEmoji's result for the code to the recent store, then reports the code to the
 * listener, and spacer cells ignore clicks.
 */
package com.vk.emoji

import android.content.Context
import android.view.View

class EmojiPickItemHolder(
    context: Context,
    private val recentStore: RecentItemStore,
    emojiKeyboardListener: EmojiKeyboardListener?
) : EmojiItemViewHolder(EmojiKeyboardImageView(context)), View.OnClickListener {
    private var emoji: String? = null
    private val imageView: EmojiKeyboardImageView = itemView as EmojiKeyboardImageView
    private var listener: EmojiKeyboardListener? = emojiKeyboardListener

    init {
        imageView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Spacer
        if (emoji == EmojiVariantsPickerAdapter.SPACER_EMOJI_CODE) return
        emoji?.let { recentStore.add(EmojiKeyboardGenerated.getDefaultEmoji(it)) }
        listener?.onEmojiSelected(emoji)
    }

    fun update(emojiCode: String, emojiKeyboardListener: EmojiKeyboardListener?) {
        emoji = emojiCode
        imageView.setEmoji(emojiCode, false)
        imageView.contentDescription = emojiCode
        listener = emojiKeyboardListener
    }
}
