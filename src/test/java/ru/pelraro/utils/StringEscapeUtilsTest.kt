package ru.pelraro.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.utils.rfc822.Rfc822Tokenizer

/**
 * Recipient names shown in compose and in the message header go through escapeHtml, which turns
 * HTML entities back into characters and must leave plain text alone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StringEscapeUtilsTest {

    @Test
    fun plainNamesStayAndEntitiesBecomeCharacters() {
        assertEquals("Ivan Petrov", Rfc822Tokenizer.tokenize("Ivan Petrov <ivan@mail.example>").single().name)
        assertEquals("Tom & Jerry <tj> \"x\"", StringEscapeUtils.escapeHtml("Tom &amp; Jerry &lt;tj&gt; &quot;x&quot;"))
    }
}
