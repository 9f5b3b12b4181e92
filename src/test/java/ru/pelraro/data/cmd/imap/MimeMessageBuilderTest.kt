/*
 * Builds messages with MimeMessageBuilder, writes each to bytes and parses them back with
 * JavaMail, so the checks read what a receiver would see rather than the builder's objects. With
 * both bodies, the first part of the multipart/mixed is a multipart/alternative; with an inline
 * image it is a multipart/related, and later parts are attachments. Attachment contents come from
 * content URIs registered on the Robolectric content resolver. A missing sender or an empty text
 * makes build throw IllegalStateException.
 */
package ru.pelraro.data.cmd.imap

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.net.Uri
import android.util.Base64
import ru.pelraro.logic.content.MailAttacheEntryLocalFile
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Properties
import javax.mail.Message
import javax.mail.Session
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart

/** Write and send: the MIME message SMTP sends, as FormMimeMessageCommand builds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MimeMessageBuilderTest {

    private val session = Session.getInstance(Properties())
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun buildsSendableMessageWithRecipientsAndBothBodies() {
        val built = MimeMessageBuilder()
            .withFrom("me@mail.example")
            .withSubject("Hello")
            .withRecipients(MimeMessageBuilder.RecipientType.TO, "Ann <ann@mail.example>, Иван <ivan@mail.example>")
            .withRecipients(MimeMessageBuilder.RecipientType.CC, "cc@mail.example")
            .withHtmlText("<b>hi</b>")
            .withPlainText("hi")
            .build(session, context)
        // saveChanges fills the derived headers such as MIME-Version and Content-Type before
        // writeTo, so the bytes are a complete message that parses back.
        built.saveChanges()
        val bytes = ByteArrayOutputStream().also { built.writeTo(it) }.toByteArray()
        val sent = MimeMessage(session, ByteArrayInputStream(bytes))

        assertEquals("me@mail.example", (sent.from[0] as InternetAddress).address)
        assertEquals("Hello", sent.subject)
        val to = sent.getRecipients(Message.RecipientType.TO).map { it as InternetAddress }
        // The TO string holds two comma-separated addresses; both come back, in the order written.
        assertEquals(listOf("ann@mail.example", "ivan@mail.example"), to.map { it.address })
        assertEquals("Ann", to[0].personal)
        // a non-ASCII name is dropped, the address stays
        assertNull(to[1].personal)
        assertEquals("cc@mail.example", (sent.getRecipients(Message.RecipientType.CC)[0] as InternetAddress).address)

        val mixed = sent.content as MimeMultipart
        assertTrue(sent.isMimeType("multipart/mixed"))
        val body = mixed.getBodyPart(0)
        assertTrue(body.isMimeType("multipart/alternative"))
        // Every part of the alternative is collected so each check finds its body by MIME type
        // rather than by position.
        val texts = (body.content as MimeMultipart).let { alt -> (0 until alt.count).map { alt.getBodyPart(it) } }
        assertEquals("<b>hi</b>", texts.single { it.isMimeType("text/html") }.content)
        assertEquals("hi", texts.single { it.isMimeType("text/plain") }.content)
    }

    @Test
    fun inlineImageGoesIntoRelatedPartAndItsCidIsDecodedInTheHtml() {
        // The content id is given Base64-encoded, both in the cid: link and on the attachment
        // entry; the built message must carry it decoded in both places.
        val cid = Base64.encodeToString("img1@mail.example".toByteArray(), Base64.NO_WRAP)
        val resolver = shadowOf(context.contentResolver)
        // build gets the attachment bytes for these URIs through the context passed to it.
        resolver.registerInputStream(Uri.parse("content://files/1"), "PNG".byteInputStream())
        resolver.registerInputStream(Uri.parse("content://files/2"), "notes".byteInputStream())
        val built = MimeMessageBuilder()
            .withFrom("me@mail.example")
            .withHtmlText("<img src=\"cid:$cid\">")
            .withAttachments(listOf(
                MailAttacheEntryLocalFile(3, "pic.png", null, "content://files/1", cid),
                MailAttacheEntryLocalFile(5, "notes.txt", null, "content://files/2", null)))
            .build(session, context)
        built.saveChanges()
        val bytes = ByteArrayOutputStream().also { built.writeTo(it) }.toByteArray()
        val mixed = MimeMessage(session, ByteArrayInputStream(bytes)).content as MimeMultipart

        val related = mixed.getBodyPart(0).content as MimeMultipart
        assertTrue(mixed.getBodyPart(0).isMimeType("multipart/related"))
        assertEquals("<img src=\"cid:img1@mail.example\">", related.getBodyPart(0).content)
        assertEquals("img1@mail.example", related.getBodyPart(1).getHeader("Content-ID")[0])
        assertEquals("inline", related.getBodyPart(1).disposition)
        assertEquals("notes.txt", mixed.getBodyPart(1).fileName)
        assertEquals("attachment", mixed.getBodyPart(1).disposition)
        // Only two parts: the inline image does not appear a second time among the mixed message's
        // attachments.
        assertEquals(2, mixed.count)
    }

    @Test(expected = IllegalStateException::class)
    fun refusesMessageWithoutSender() {
        MimeMessageBuilder().withPlainText("hi").build(session, context)
    }

    @Test(expected = IllegalStateException::class)
    fun refusesMessageWithoutAnyText() {
        // An empty HTML body counts as no text at all.
        MimeMessageBuilder().withFrom("me@mail.example").withHtmlText("").build(session, context)
    }
}
