/*
 * Checks EmojiTrie.findLongest. It returns the longest inserted key that begins exactly at the
 * start index and ends no later than the end index, or null. Inserting an equal key again replaces
 * the stored entry.
 */
package com.vk.emoji

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class EmojiTrieTest {

    private val waving = "\uD83D\uDC4B"
    private val wavingDark = "\uD83D\uDC4B\uD83C\uDFFF"

    @Test
    fun findsTheLongestEmojiAtTheStartOfTheRange() {
        val trie = EmojiTrie()
        trie.insert(EmojiTreeEntry(waving))
        trie.insert(EmojiTreeEntry(wavingDark))

        val text = "hi $wavingDark!"
        // "hi " is three chars, so from index 3 the longest key is wavingDark, which begins with
        // waving. From index 0 the text starts with 'h', so nothing matches.
        assertEquals(wavingDark, trie.findLongest(text, 3, text.length)?.key)
        // The range 0 to 3 covers waving and the '!' after it, and waving is the longest key that
        // fits.
        assertEquals(waving, trie.findLongest("$waving!", 0, 3)?.key)
        assertNull(trie.findLongest(text, 0, text.length))
    }

    @Test
    fun aShortKeyAddedAfterALongOneKeepsBothAndRepeatsReplace() {
        val trie = EmojiTrie()
        trie.insert(EmojiTreeEntry(wavingDark))
        trie.insert(EmojiTreeEntry(waving))
        val replacement = EmojiTreeEntry(waving)
        // An equal key replaces the earlier entry, so findLongest returns this very object.
        trie.insert(replacement)

        assertEquals(wavingDark, trie.findLongest(wavingDark, 0, wavingDark.length)?.key)
        assertSame(replacement, trie.findLongest(waving, 0, waving.length))
    }

    @Test
    fun emptyRangesAndEmptyKeysFindNothing() {
        val trie = EmojiTrie()
        trie.insert(EmojiTreeEntry(""))
        trie.insert(EmojiTreeEntry(null))
        trie.insert(EmojiTreeEntry(waving))

        // Start equal to end is an empty range; below, no inserted key begins with 'a', despite
        // the empty and null entries.
        assertNull(trie.findLongest(waving, 2, 2))
        assertNull(trie.findLongest("abc", 0, 3))
    }
}
