/*
 * Wires the real interactor and view model to a stub repository and to a listener that records
 * analytics as strings. Each test then checks the screen state, the latest effect and the exact
 * order of events. Dispatchers.Unconfined runs coroutines on the calling thread until they
 * suspend, and send() then idles the main looper so work posted there also finishes before the
 * assertions. Time is fixed at 1000 ms.
 */
package ru.pelraro.qr_auth.ui

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.qr_auth.QrLoginInteractor
import ru.pelraro.qr_auth.QrLoginRepository
import ru.pelraro.qr_auth.QrLoginRepository.InitResult
import ru.pelraro.qr_auth.QrLoginRepository.WaitResult
import ru.pelraro.qr_auth.UIEventsListener
import ru.pelraro.qr_auth.data.network.NetworkConfig
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.utils.TimeProvider

/** The QR login screen: scan -> await web confirmation -> exit with the auth url, or error -> back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QrLoginViewModelTest {

    /**
     * Entries are "kind:detail" strings, kept in call order.
     */
    private val events = mutableListOf<String>()
    /**
     * A var, so a test can switch init to a failure before scanning; the default is a success with
     * a poll URL.
     */
    private var initResult: InitResult = InitResult.Success("https://poll")

    /** The server side of QR login (outside service). */
    private val repository = object : QrLoginRepository {
        // Only URLs with the stub's qr prefix count as correct; any other URL takes the wrong-QR
        // path.
        override suspend fun isCorrectUrl(url: String) = url.startsWith("https://qr/")
        override suspend fun getAgToken(fromUrl: String) = "token"
        override suspend fun initQrAuth(agToken: String) = initResult
        // Poll always confirms at once, so a successful init leads straight to the Exit effect.
        override suspend fun pollConfirmation(pollUrl: String): WaitResult = WaitResult.Confirmed("https://auth")
    }

    /** The host app's analytics. */
    private val listener = object : UIEventsListener {
        override fun onScreenOpened(screen: UIEventsListener.Screen) { events += "open:$screen" }
        override fun onPromoScanQrClick() {}
        override fun onErrorScanQrClick() {}
        // Host and path are joined with no separator, so a scan of another host is recorded as
        // "wrong:other/x".
        override fun onWrongQrScanned(host: String, path: String) { events += "wrong:$host$path" }
        override fun onScanQrCode() { events += "scan" }
        override fun onPromoCloseDialog(reason: UIEventsListener.CloseReason) {}
        override fun onBackPressed(screen: UIEventsListener.Screen) { events += "back:$screen" }
        override fun onWebConfirmMoreInfoClick() { events += "more" }
    }

    /**
     * The third value is the address that MoreInfoClick opens as an OpenUrl effect.
     */
    private val interactor = QrLoginInteractor(EmptyLogger(), repository, listener,
        NetworkConfig("/qr", "https://init", "https://help", 1, 0))
    private val viewModel = QrLoginViewModel(Dispatchers.Unconfined, EmptyLogger(), interactor,
        object : TimeProvider { override fun getCurrentTimeMillis() = 1_000L }, listener)

    /**
     * Every event goes through here so the looper is drained before anything is asserted.
     */
    private fun send(event: QrLoginViewModel.Event) {
        viewModel.eventHandler(event)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun scannedUrlAwaitsConfirmationThenExitsWithAuthUrl() {
        send(QrLoginViewModel.Event.QrUrlScanned("https://qr/login"))

        // effectFlow keeps only the latest effect, so the value read here is the one emitted last.
        val effect = viewModel.effectFlow.value
        assertTrue(effect is QrLoginViewModel.Effect.Exit)
        assertEquals("https://auth", (effect as QrLoginViewModel.Effect.Exit).url)
        // The screen stays AwaitConfirmation even after Exit has been emitted.
        assertEquals(QrLoginViewModel.Screen.AwaitConfirmation, viewModel.stateFlow.value.screen)
        assertEquals(listOf("open:QR_SCAN", "scan", "open:AWAIT_CONFIRM"), events)
    }

    @Test
    fun wrongQrIsReportedAndMoreInfoOpensHelpUrl() {
        // A wrong QR leaves the screen on the scanner and opens no await screen; MoreInfoClick
        // then only adds an event and an effect.
        send(QrLoginViewModel.Event.QrUrlScanned("https://other/x"))
        send(QrLoginViewModel.Event.MoreInfoClick)

        assertEquals("https://help", (viewModel.effectFlow.value as QrLoginViewModel.Effect.OpenUrl).url)
        assertEquals(QrLoginViewModel.Screen.QrCodeScanner, viewModel.stateFlow.value.screen)
        assertEquals(listOf("open:QR_SCAN", "scan", "wrong:other/x", "more"), events)
    }

    @Test
    fun backFromErrorReturnsToScannerAndBackFromScannerExits() {
        // TokenError from init moves the screen to Error instead of AwaitConfirmation.
        initResult = InitResult.TokenError
        send(QrLoginViewModel.Event.QrUrlScanned("https://qr/login"))
        assertEquals(QrLoginViewModel.Screen.Error, viewModel.stateFlow.value.screen)

        // Back from Error returns to the scanner and fires its open event again; a second back
        // exits with a null URL.
        send(QrLoginViewModel.Event.OnBackPressed)
        assertEquals(QrLoginViewModel.Screen.QrCodeScanner, viewModel.stateFlow.value.screen)
        send(QrLoginViewModel.Event.OnBackPressed)

        assertEquals(null, (viewModel.effectFlow.value as QrLoginViewModel.Effect.Exit).url)
        assertEquals(listOf("open:QR_SCAN", "scan", "open:ERROR", "back:ERROR", "open:QR_SCAN", "back:QR_SCAN"), events)
    }
}
