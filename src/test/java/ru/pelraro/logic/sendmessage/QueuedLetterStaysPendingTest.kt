/*
 * Checks that the send service leaves a letter in the queue when it is handed the new-mail action
 * right after that letter was queued. The list of queued letters read afterwards must hold exactly
 * the one subject. Every command runs through the app's RequestArbiter, and the test waits for
 * each result.
 */
package ru.pelraro.logic.sendmessage

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.MailApplication
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.cmd.sendmessage.PrepareAndInsertMessageParamsCmd
import ru.pelraro.logic.cmd.sendmessage.SelectSendMessageParamsForNotifications
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.cmd.sendmessage.SendMessageType
import ru.pelraro.utils.Locator

/**
 * The send service, started for a letter the compose screen just queued, leaves it in the
 * queue to be sent; under the built-in configuration it marked every queued letter outdated at once,
 * so nothing was ever sent.
 */
@RunWith(RobolectricTestRunner::class)
class QueuedLetterStaysPendingTest {

    @Test
    fun sendServiceKeepsAFreshLetterQueued() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val arbiter = Locator.locate(app, RequestArbiter::class.java)
        PrepareAndInsertMessageParamsCmd(app, SendMessagePersistParamsImpl.createInstance().apply {
            setLogin("me@mail.example")
            setTo("ann@mail.example")
            setSubject("Hello")
            setMessageBodyPlain("Hi Ann")
            setSendMessageType(SendMessageType.NEW_MAIL)
            setSendMessageReason(SendMessageReason.NEW_MAIL)
        }).execute(arbiter).getOrThrow()

        // Robolectric creates the service, and the intent is handed to handleIntent directly,
        // without a start request.
        Robolectric.buildService(SendMailService::class.java).create().get()
            .handleIntent(Intent(app, SendMailService::class.java).setAction("com.my.mail.SEND_NEW_MAIL"))

        val queued = SelectSendMessageParamsForNotifications(app).execute(arbiter).getOrThrow()
            as AsyncDbHandler.CommonResponse<*, *>
        // Each entry is cast to read its subject, and an absent list counts as empty, so a lost
        // letter fails as an empty list.
        assertEquals(listOf("Hello"), queued.list.orEmpty().map { (it as SendMessagePersistParamsImpl).subject })
    }
}
