package ru.pelraro.data.cmd.server

import android.app.Application
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Smart replies: the letter's answer carries the smart-reply flag, which the letter view
 * reads before it asks messages/smartreply.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MailMessageSmartReplyFlagTest {

    @Test
    fun letterAnswerSetsTheSmartReplyFlag() {
        val body = JSONObject("""{"id":"7","subject":"Lunch?","flags":{"unread":false,"smart_reply":true}}""")
        assertTrue(MailMessageRequestCommand.parseContent(body, "ann@mail.example").isSmartReply)
    }
}
