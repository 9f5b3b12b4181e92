/*
 * Drives AuthViewModel directly. onModeObtained picks the screen published on screenEvents, and
 * onResult, given a key and a bundle, sets the value of authResults. Dispatchers.Unconfined runs
 * coroutines at once on the calling thread, so both values can be read right after each call.
 */
package ru.pelraro.authorizationsdk.presentation.authactivity

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.authorizationsdk.presentation.authactivity.screens.Screen
import ru.pelraro.authorizationsdk.presentation.onetimecode.OneTimeCodeResult
import ru.pelraro.util.log.EmptyLogger

/**
 * Authorization SDK: the mode the SDK is started with picks the first screen, and the
 * result a screen hands back becomes the SDK's result; an unknown mode ends with an error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuthViewModelTest {

    /**
     * JUnit makes a new test instance for each test method, so each test starts with a fresh view
     * model.
     */
    private val viewModel = AuthViewModel(SavedStateHandle(), Dispatchers.Unconfined, EmptyLogger())

    @Test
    fun oneTimeCodeModeShowsItsScreenAndItsResultIsReturned() {
        viewModel.onModeObtained(AuthMode.OneTimeCode("ivan@mail.example", "https://otc.example/login", "login"))
        val screen = viewModel.screenEvents.value as Screen.OneTimeCode
        assertEquals("ivan@mail.example", screen.email)

        // The result travels as a Bundle, so this also checks that what OneTimeCodeResult.toBundle
        // writes is read back correctly.
        viewModel.onResult("OneTimeCodeResult", OneTimeCodeResult.toBundle(OneTimeCodeResult.SwitchToPassword("ivan@mail.example")))

        val result = viewModel.authResults.value as AuthResult.OneTimeCode
        assertEquals(OneTimeCodeResult.SwitchToPassword("ivan@mail.example"), result.result)
        // The screen object taken before the result is handed the same result too.
        assertEquals(OneTimeCodeResult.SwitchToPassword("ivan@mail.example"), screen.getResult())
    }

    @Test
    fun missingModeEndsWithError() {
        viewModel.onModeObtained(null)
        assertTrue(viewModel.authResults.value is AuthResult.Error)
    }
}
