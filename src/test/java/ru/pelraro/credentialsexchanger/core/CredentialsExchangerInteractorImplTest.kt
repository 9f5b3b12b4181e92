/*
 * Runs getEmailsBoundToVkId against an OkHttp client whose interceptor returns a fixed 200 answer
 * without any network, and turns the listener callback into a string. A latch makes the test wait,
 * because the callback may arrive on another thread.
 */
package ru.pelraro.credentialsexchanger.core

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.SocialBindType
import ru.pelraro.credentialsexchanger.data.entity.EmailBoundVKID

/**
 * Looking up the emails bound to a VK ID: an answer with an empty list is reported as no emails,
 * an answer that cannot be read as a failure. The server is played by an interceptor.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CredentialsExchangerInteractorImplTest {

    private fun outcomeFor(answer: String): String {
        // The interceptor builds the response itself and never calls proceed, so every request
        // gets this answer whatever its URL.
        val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(answer.toResponseBody()).build()
        }).build()
        val interactor = CredentialsExchangerInteractorImpl(null, null, SocialBindType.VK, null, false, client, false, false)
        // Written on the callback's thread and read after await. countDown after the write and
        // await before the read order the two.
        var outcome = ""
        val done = CountDownLatch(1)
        interactor.getEmailsBoundToVkId("silent", "uuid", "client", object : GetEmailsBoundToVKIDListener {
            override fun onSuccess(listOfEmails: MutableList<EmailBoundVKID>, preflightToken: String, expiresPeriod: Int) {
                outcome = "success"; done.countDown()
            }
            override fun onFail() { outcome = "fail"; done.countDown() }
            override fun onNoEmails() { outcome = "noEmails"; done.countDown() }
        })
        // On timeout await returns false and the outcome stays "", which fails the comparison.
        done.await(5, TimeUnit.SECONDS)
        return outcome
    }

    @Test
    fun emptyListIsNoEmailsAndUnreadableAnswerIsFailure() {
        assertEquals("noEmails", outcomeFor("""{"accounts":[]}"""))
        // An object without accounts is a failure, not an empty list of emails.
        assertEquals("fail", outcomeFor("{}"))
    }
}
