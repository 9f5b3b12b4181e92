/*
 * Checks how the processor from IntentProcessorFactory turns SEND intents into a new mail:
 * recipients, subject and text come from the extras, the title serves as a fallback subject, and a
 * shared file becomes an attachment.
 */
package ru.pelraro.logic.share.impl

import android.app.Application
import android.content.Intent
import android.net.Uri
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.MailApplication

/**
 * Share into a mail: the sharing screen turns what another app sends into the new mail's
 * recipients, subject and body, with the subject taken from the title when no subject is given.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntentProcessorFactoryTest {

    private fun process(intent: Intent) =
        IntentProcessorFactory.createProcessor(RuntimeEnvironment.getApplication()).onProcessIntent(intent)

    @Test
    fun sharedTextBecomesTheNewMail() {
        val mail = process(Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_EMAIL, arrayOf("ann@mail.example"))
            .putExtra(Intent.EXTRA_SUBJECT, "Trip")
            .putExtra(Intent.EXTRA_TITLE, "Page title")
            .putExtra(Intent.EXTRA_TEXT, "https://news.example/a"))

        assertArrayEquals(arrayOf("ann@mail.example"), mail.to)
        // With both EXTRA_SUBJECT and EXTRA_TITLE present, the subject is the one used.
        assertEquals("Trip", mail.subject)
        assertEquals("https://news.example/a", mail.body.toString())
        assertNull(mail.parsingException)

        // With no subject, and even with no type, the title becomes the subject.
        assertEquals("Page title", process(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TITLE, "Page title")).subject)
    }

    /**
     * This test runs under MailApplication, unlike the class default.
     */
    @Test
    @Config(application = MailApplication::class)
    fun sharedFileWithASpaceInItsNameIsAttached() {
        // A real file whose name holds a space is shared, and the Uri is built from the raw path,
        // so the space is not escaped.
        val file = File(Files.createTempDirectory("share").toFile(), "my file.txt").apply { writeText("hello") }
        val mail = process(Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.path)))

        assertEquals(1, mail.attachments.size)
        // Reading the attachment's content back proves the processor reached the file itself, not
        // only its name.
        assertEquals("hello", mail.attachments[0].getInputStreamBlocking(RuntimeEnvironment.getApplication()).reader().readText())
    }
}
