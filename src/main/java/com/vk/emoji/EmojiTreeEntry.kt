package com.vk.emoji

/**
 * One emoji of the emoji table as the trie stores it: its text is the key it is found by.
 */
class EmojiTreeEntry(@JvmField val key: String?)
