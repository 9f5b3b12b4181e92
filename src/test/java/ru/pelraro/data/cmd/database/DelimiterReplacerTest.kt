/*
 * Pins down DelimiterReplacer.normalize: text is lowercased and outer spaces are trimmed.
 * Punctuation becomes spaces, and null, blank or punctuation-only input gives an empty string.
 */
package ru.pelraro.data.cmd.database

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DelimiterReplacerTest {

    @Test
    fun replacesDelimitersAndAppendsMentionsAndEmails() {
        assertEquals("hello  world", DelimiterReplacer.normalize("  Hello, World! "))
        assertEquals("mail to bob @x com x bob@x.com", DelimiterReplacer.normalize("Mail to bob@x.com"))
    }

    @Test
    fun emptyOrBlankInputGivesEmptyString() {
        assertEquals("", DelimiterReplacer.normalize(null))
        assertEquals("", DelimiterReplacer.normalize("   "))
        assertEquals("", DelimiterReplacer.normalize("?!"))
    }
}
