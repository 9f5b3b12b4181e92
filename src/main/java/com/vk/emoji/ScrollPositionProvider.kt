package com.vk.emoji

/**
 * Maps a scroll fraction (0..1, e.g. of a section bar) to the adapter position to scroll to.
 */
interface ScrollPositionProvider {
    fun getScrollPosition(fraction: Float): Int
}
