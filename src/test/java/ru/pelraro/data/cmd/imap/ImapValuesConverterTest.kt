/*
 * Checks that ImapValuesConverter's message and part ids parse back to folder name, timestamp, uid
 * and part path, and that malformed ids are refused. The first test uses a nested folder name with
 * a slash, quote and ampersand. The second feeds ids with missing or non-numeric fields, and part
 * ids without a proper path.
 */
package ru.pelraro.data.cmd.imap

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * List a folder: the ids given to listed IMAP messages must parse back to folder and uid,
 * or opening, moving or marking the message later picks the wrong one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImapValuesConverterTest {

    private val converter = ImapValuesConverter()

    @Test
    fun messageAndPartIdsOfNestedFolderParseBack() {
        val id = converter.createMessageId("Work/Tom's & co", 5, 42)
        // Timestamp 5 and uid 42 are each zero-padded to 19 digits and followed by a slash, which
        // gives the fixed 40-character prefix checked here.
        assertEquals("0000000000000000005/0000000000000000042/", id.substring(0, 40))

        val parsed = converter.parseMessageId(id)
        assertEquals("Work/Tom's & co", parsed.folderName)
        assertEquals(5L, parsed.timestamp)
        assertEquals(42L, parsed.uid)
        assertEquals(id, converter.toMessageId(parsed))

        val part = converter.parsePartId(converter.createPartId(id, listOf(0, 2)))
        assertEquals(parsed, part.messageId)
        assertEquals(listOf(0, 2), part.path)
    }

    @Test
    fun malformedIdsAreRejected() {
        assertTrue(converter.isValidMessageId(converter.createMessageId("INBOX", 1, 2)))
        assertFalse(converter.isValidMessageId("1/INBOX"))
        assertFalse(converter.isValidMessageId("x/2/INBOX"))
        assertThrows { converter.parsePartId(converter.createMessageId("INBOX", 1, 2)) }
        // Neither the bare message id nor one with /0/ appended by hand is a valid part id, so
        // both must throw ParseException.
        assertThrows { converter.parsePartId(converter.createMessageId("INBOX", 1, 2) + "/0/") }
    }

    /**
     * Passes only for ImapValuesConverter.ParseException. Any other exception escapes and fails
     * the test, and a block that throws nothing reaches the AssertionError.
     */
    private fun assertThrows(block: () -> Unit) {
        try {
            block()
        } catch (e: ImapValuesConverter.ParseException) {
            return
        }
        throw AssertionError("ParseException expected")
    }
}
