package com.vk.emoji

import android.content.Context
import android.view.View

/**
 * A key of the emoji keyboard: shows the variant the user picked for its emoji (else the emoji itself); a tap picks
 * it and keeps the emoji in recents, a long press asks for its variants.
 */
class EmojiItemHolder(
    context: Context,
    private val recentStore: RecentItemStore,
    private val userPickedVariantsStore: EmojiUserPickedVariantsStore,
    private val listener: EmojiKeyboardActionListener
) : EmojiItemViewHolder(EmojiKeyboardImageView(context)), View.OnClickListener, View.OnLongClickListener {
    private val imageView: EmojiKeyboardImageView = itemView as EmojiKeyboardImageView
    private var emoji: EmojiWithVariants? = null

    init {
        imageView.setOnClickListener(this)
        imageView.setOnLongClickListener(this)
    }

    fun update(emoji: EmojiWithVariants) {
        this.emoji = emoji
        val shown = userPickedVariantsStore.getEmojiUserPickedVariant(emoji.emoji)
        imageView.setEmoji(shown, emoji.variants != null)
        imageView.contentDescription = shown
    }

    override fun onClick(v: View) {
        val emoji = emoji ?: return
        recentStore.add(emoji.emoji)
        listener.onEmojiSelected(userPickedVariantsStore.getEmojiUserPickedVariant(emoji.emoji))
    }

    override fun onLongClick(v: View): Boolean {
        listener.onLongClick(v, emoji, bindingAdapterPosition)
        return true
    }
}
