/*
 * Exercises Log's static state, meaning its handler list, its constraints and its constraint mode,
 * through LoggerImpl, the param-named and format-violation constraints, and LogBuilder. A
 * collecting handler at DEBUG stores every Event it receives, so the assertions can read each
 * event's level, tag, message and throwable. Handlers and mode are static, so reset runs after
 * each test to restore NON_MODIFY and clear the handlers.
 */
package ru.pelraro.util.log

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.util.LoggerImpl

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoggerFormsTest {

    /**
     * Filled only by the collector below, in call order.
     */
    private val events = mutableListOf<Event>()
    /**
     * Events below DEBUG are not expected to reach onLog, which the verbose call in the first test
     * checks.
     */
    private val collector = object : LevelConstrainedLogHandler(Level.DEBUG) {
        override fun onLog(event: Event) {
            events += event
        }
    }

    @After
    fun reset() {
        Log.Companion.setConstraintMode(Log.ConstraintsMode.NON_MODIFY)
        Log.setHandlers(emptyList())
    }

    @Test
    fun childLoggerNestsTagAndEveryFormReachesTheHandlers() {
        Log.setHandlers(listOf(collector))
        // The child logger's tag joins the parent tag and the child tag with a colon, giving
        // "Net:Auth".
        val logger = LoggerImpl("Net", Log.getLog("Net")).createLogger("Auth")
        val failure = IllegalStateException("x")

        logger.v("dropped below the handler's level")
        logger.d("debug")
        logger.w("warn", failure)
        logger.e("error")

        // Verbose is below the handler's DEBUG level, so only three of the four calls arrive.
        assertEquals(listOf(Level.DEBUG, Level.WARN, Level.ERROR), events.map { it.level })
        assertEquals(listOf("Net:Auth"), events.map { it.tag }.distinct())
        assertEquals(listOf("debug", "warn", "error"), events.map { it.message })
        // Only the warn call passed a throwable, and that same instance arrives.
        assertSame(failure, events[1].throwable)
        assertEquals(null, events[2].throwable)
    }

    @Test
    fun paramFormatsMaskOnlyTheNamedValue() {
        val json = Constraints.newParamNamedConstraint(Formats.newJsonFormat("password"))
        // Only the value under the named key is replaced; the other keys and the quoting stay as
        // they were.
        assertEquals("{\"login\":\"a\",\"password\":\"***\"}", json.apply("{\"login\":\"a\",\"password\":\"secret\"}"))

        val url = Constraints.newConfigurableParamNamedConstraint(Formats.newUrlFormat("token"), showFirstChar = true)
        // With showFirstChar the first character survives, so "abc" becomes "a***", and the next
        // parameter is left alone.
        assertEquals("https://h/p?token=a***&x=1", url.apply("https://h/p?token=abc&x=1"))

        val encoded = Constraints.newParamNamedConstraint(Formats.newStringEncodedJsonFormat("code"))
        // The inner JSON is escaped inside a string, so the name and the value are matched
        // together with their escaped quotes.
        assertEquals("{\"body\":\"{\\\"code\\\":\\\"***\\\"}\"}", encoded.apply("{\"body\":\"{\\\"code\\\":\\\"42\\\"}\"}"))
    }

    @Test
    fun logBuilderSeparatesPairsAndEscapesQuotes() {
        assertEquals("Created {\"url\":\"a\\\"b\",\"width\":2,\"cached\":true}",
            LogBuilder("Created").addString("url", "a\"b").addInteger("width", 2).addBool("cached", true).build())
    }

    @Test
    fun valueOutsideItsAllowedFormatIsMaskedEverywhere() {
        val constraint = Constraints.newFormatViolationConstraint("s3cr3t", Formats.newUrlFormat("token"))
        // In its allowed place, the token parameter of a URL, the value is left as it is.
        assertEquals("GET /p?token=s3cr3t", constraint.apply("GET /p?token=s3cr3t"))
        // Outside that format, every occurrence is replaced.
        assertEquals("leaked *** and ***", constraint.apply("leaked s3cr3t and s3cr3t"))
    }

    @Test
    fun fatalModeRejectsAMessageHoldingMaskedData() {
        Log.setHandlers(listOf(collector))
        // In FATAL mode, a message that a constraint would change throws instead of being passed
        // on masked.
        Log.Companion.setConstraintMode(Log.ConstraintsMode.FATAL)
        Log.addConstraint(Constraints.newParamNamedConstraint(Formats.newUrlFormat("sid")))
        val log = Log.getLog("Auth")

        log.d("request done")
        try {
            log.d("GET /msg?sid=abcdef")
            fail("sensitive data must not pass in FATAL mode")
        } catch (expected: IllegalStateException) {
        }
        Log.Companion.setConstraintMode(Log.ConstraintsMode.NON_MODIFY)
        log.d("GET /msg?sid=abcdef")
        // The rejected message never reached the handler, and in NON_MODIFY the same text passes
        // through unmasked.
        assertEquals(listOf("request done", "GET /msg?sid=abcdef"), events.map { it.message })
    }
}
