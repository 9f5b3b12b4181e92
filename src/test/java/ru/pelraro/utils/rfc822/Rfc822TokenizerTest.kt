package ru.pelraro.utils.rfc822

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The recipients line of the compose screen: addresses separated by ',' or ';' in
 * their usual written forms become name and address pairs; a separator inside quotes does not
 * split.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class Rfc822TokenizerTest {

    /** Compared through equals, which reads the parsed name as stored. */
    private fun pairs(text: String) = Rfc822Tokenizer.tokenize(text).toList()

    private infix fun String.to(address: String) = Rfc822Token(this, address, "")

    @Test
    fun writtenFormsBecomeNameAndAddress() {
        assertEquals(listOf(
            "Ivan Petrov" to "ivan@mail.example",
            "Petrov, Ivan" to "p@mail.example",
            "" to "boss@mail.example",
            "Anna" to "anna@mail.example",
            "" to "hr@mail.example",
        ), pairs("Ivan Petrov <ivan@mail.example>, \"Petrov, Ivan\" <p@mail.example>; boss@mail.example," +
            " <anna@mail.example> (Anna), hr@mail.example"))
    }

    @Test
    fun emptyAndUnfinishedInput() {
        assertEquals(emptyList<Rfc822Token>(), pairs(""))
        assertEquals(listOf("" to "ivan"), pairs("ivan"))
        assertEquals(listOf("" to "i"), pairs("i"))
        assertEquals(listOf("" to "a@mail.example"), pairs(" a@mail.example , "))
    }
}
