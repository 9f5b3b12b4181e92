/*
 * Feeds raw MIME text through MimeMessage into MessageStructure and checks the part paths it lists
 * and the plain and HTML bodies it picks. One message nests an alternative inside a mixed message
 * beside a text attachment; the other is a single plain part.
 */
package ru.pelraro.data.cmd.imap

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Properties
import javax.mail.Session
import javax.mail.internet.MimeMessage

/** Read a message: which parts of a fetched message become its body. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageStructureTest {

    /**
     * MIME lines end in CRLF, so each bare newline becomes \r\n before parsing, which is why the
     * expected plain text below holds \r\n.
     */
    private fun message(raw: String) =
        MimeMessage(Session.getInstance(Properties()), raw.replace("\n", "\r\n").byteInputStream())

    @Test
    fun picksBodiesFromAlternativeAndSkipsAttachedText() {
        val structure = MessageStructure(message("""
            From: a@mail.example
            Subject: s
            MIME-Version: 1.0
            Content-Type: multipart/mixed; boundary="M"

            --M
            Content-Type: multipart/alternative; boundary="A"

            --A
            Content-Type: text/plain

            line1
            line2
            --A
            Content-Type: text/html

            <p>html</p>
            --A--
            --M
            Content-Type: text/plain
            Content-Disposition: attachment; filename="notes.txt"

            attached
            --M--
        """.trimIndent()))

        // Each path is a list of child indexes from the root, in depth-first order: [0,0,1] is the
        // HTML part of the alternative and [0,1] the attachment.
        assertEquals(listOf(listOf(0), listOf(0, 0), listOf(0, 0, 0), listOf(0, 0, 1), listOf(0, 1)),
            (structure.entries as List<MessageStructure.Entry>).map { it.path })
        val bodies = structure.contentAlternatives
        assertEquals("line1\r\nline2", bodies.plainText)
        assertEquals("<p>html</p>", bodies.combinedText)
    }

    @Test
    fun plainOnlyMessageShowsPlainTextWithLineBreaks() {
        val bodies = MessageStructure(message("""
            From: a@mail.example
            Content-Type: text/plain

            a
            b
        """.trimIndent())).contentAlternatives

        // With no HTML part, the plain text "a\r\nb" comes back as "a<br/>b".
        assertEquals("a<br/>b", bodies.combinedText)
    }
}
