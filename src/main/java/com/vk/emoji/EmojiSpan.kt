/*
 * Wraps an EmojiDrawable as an image span for inline text.
 */
package com.vk.emoji

import com.facebook.widget.text.span.BetterImageSpan

class EmojiSpan(drawable: EmojiDrawable) : BetterImageSpan(drawable, 2)
