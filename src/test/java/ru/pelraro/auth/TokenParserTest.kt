/*
 * Feeds form text to TokenParser and records each listener callback as a string. A single list
 * then shows which pair kinds arrived and in what order.
 */
package ru.pelraro.auth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The security token pairs of a letter form reach the listener only when both the sign and the
 * token of a pair are present; other form fields are skipped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TokenParserTest {

    /**
     * Each callback appends kind:sign/token, so a swap of sign and token also shows up in the
     * comparison.
     */
    private class Recorder : TokenParser.TokenPairListener {
        val calls = mutableListOf<String>()
        override fun onSentTokens(sign: String, token: String) { calls += "sent:$sign/$token" }
        override fun onMoveTokens(sign: String, token: String) { calls += "move:$sign/$token" }
        override fun onBounceTokens(sign: String, token: String) { calls += "bounce:$sign/$token" }
    }

    @Test
    fun completePairsAreReportedAndIncompleteOnesAreNot() {
        val recorder = Recorder()
        // form_name is an unrelated field, and the bounce pair has its sign but no token.
        TokenParser(recorder).parseTokens(
            "{\"form_name\": \"x\", \"form_sign_sentmsg\": \"s1\", \"form_token_sentmsg\": \"t1\", " +
                "\"form_sign_movemsg\": \"s2\", \"form_token_movemsg\": \"t2\", \"form_sign_bouncemsg\": \"s3\"}"
        )
        // Sent is reported before move, and bounce is absent because its token is missing.
        assertEquals(listOf("sent:s1/t1", "move:s2/t2"), recorder.calls)
    }

    @Test
    fun emptyOrBrokenInputReportsNothing() {
        val recorder = Recorder()
        TokenParser(recorder).parseTokens("")
        // A key cut off with no value and no closing brace: the parser must neither throw nor
        // report anything.
        TokenParser(recorder).parseTokens("{\"form_sign_sentmsg")
        assertTrue(recorder.calls.isEmpty())
    }
}
