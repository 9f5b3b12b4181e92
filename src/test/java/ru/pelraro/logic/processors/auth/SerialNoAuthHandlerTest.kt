/*
 * Checks that SerialNoAuthHandler passes a second invalid-login call to its delegate instead of
 * reusing the first call's result, when that second call comes after the first one returned. The
 * delegate records every login it is given and answers SUCCESS.
 */
package ru.pelraro.logic.processors.auth

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.network.NoAuthInfo

/**
 * A rejected sign-in is handled; one rejected later, after the first handling ended, is handled
 * again rather than answered with the first one's result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SerialNoAuthHandlerTest {

    @Test
    fun laterInvalidLoginIsHandledAgain() = runBlocking {
        val handled = mutableListOf<String>()
        val handler = SerialNoAuthHandler(object : NoAuthHandler {
            override suspend fun handleNoAuth(noAuthInfo: NoAuthInfo, notifyFailure: Boolean, authStatusType: String) = AuthResult.ERROR
            override suspend fun handleInvalidLogin(login: String, authStatusType: String): AuthResult {
                handled += login
                return AuthResult.SUCCESS
            }
        })
        // Inside runBlocking the two calls run one after the other, so the second starts only once
        // the first has finished.
        handler.handleInvalidLogin("ann@mail.example", "NoAuth")
        handler.handleInvalidLogin("bob@mail.example", "NoAuth")
        // Both logins, in call order, show that each call reached the delegate.
        assertEquals(listOf("ann@mail.example", "bob@mail.example"), handled)
    }
}
