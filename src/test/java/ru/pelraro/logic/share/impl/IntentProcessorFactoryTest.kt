package ru.pelraro.logic.share.impl

import android.app.Application
import android.content.Intent
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 19 (share into a mail): the sharing screen turns what another app sends into the new mail's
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
        assertEquals("Trip", mail.subject)
        assertEquals("https://news.example/a", mail.body.toString())
        assertNull(mail.parsingException)

        assertEquals("Page title", process(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TITLE, "Page title")).subject)
    }
}
