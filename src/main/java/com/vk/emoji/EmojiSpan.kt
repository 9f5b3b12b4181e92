package com.vk.emoji

/**
 * Every emoji drawable is wrapped with alignment argument 2.
 */
class EmojiSpan(drawable: EmojiDrawable) : BetterImageSpan(drawable, 2)
