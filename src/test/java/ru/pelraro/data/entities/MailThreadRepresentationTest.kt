package ru.pelraro.data.entities

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Thread list rows: a fresh copy of a row that comes without its thread still brings its flags.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MailThreadRepresentationTest {

    @Test
    fun mergeWithoutThreadCopiesFlags() {
        val from = MailThreadRepresentation().apply {
            setLastMessageId("m2")
            setNewsletter(true)
            setCanUnsubscribe(true)
        }
        val to = MailThreadRepresentation()

        to.mapFrom(from, to)

        assertEquals("m2", to.lastMessageId)
        assertTrue(to.isNewsletter)
        assertTrue(to.canUnsubscribe())
    }
}
