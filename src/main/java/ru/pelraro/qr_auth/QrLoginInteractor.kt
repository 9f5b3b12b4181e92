/*
 * Drives the QR login flow: a scanned URL is checked, an ag token is taken from it, QR auth is
 * initialised, and the confirmation endpoint is polled until it confirms or fails. The UI observes
 * screenState to know which screen to show and eventFlow for one-shot actions: exiting, with or
 * without an auth URL, or opening the help URL. Every failure after the URL check moves
 * screenState to Error, and a back press from Error returns to the scanner. authWithUrl suspends
 * for the whole polling loop, so cancelling its coroutine stops the polling during delay.
 */
package ru.pelraro.qr_auth

import android.net.Uri
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.qr_auth.data.network.NetworkConfig
import ru.pelraro.util.log.Logger

class QrLoginInteractor(
    logger: Logger,
    private val repository: QrLoginRepository,
    private val uiEventsListener: UIEventsListener,
    private val networkConfig: NetworkConfig
) {

    private val logger = logger.createLogger("QrLoginInteractor")

    val screenState = MutableStateFlow<Screen>(Screen.QrScanner)
    val eventFlow = MutableEventFlow<Event>()

    suspend fun authWithUrl(qrUrl: String) {
        logger.i("auth with url")
        if (repository.isCorrectUrl(qrUrl).not()) {
            // A parse failure becomes null; the listener is then not told and only the log line
            // runs.
            val parsedUri = try {
                Uri.parse(qrUrl)
            } catch (e: Exception) {
                null
            }
            if (parsedUri != null) {
                // A missing authority or path is passed as an empty string, so the listener always
                // gets non-null values.
                uiEventsListener.onWrongQrScanned(parsedUri.authority ?: "", parsedUri.path ?: "")
            }
            logger.i("Got incorrect url. Host: ${parsedUri?.authority}, path: ${parsedUri?.path}")
            // screenState is left as it was, so a wrong QR code does not show the error screen.
            return
        }

        val agToken = repository.getAgToken(qrUrl)
        // Both null and "" count as a failure here.
        if (agToken.isNullOrEmpty()) {
            screenState.value = Screen.Error
            logger.e("Got empty ag token")
            return
        }

        val initResult = repository.initQrAuth(agToken)
        when (initResult) {
            QrLoginRepository.InitResult.UnknownError -> {
                screenState.value = Screen.Error
                logger.e("Unknown error occurred")
            }

            QrLoginRepository.InitResult.TokenError -> {
                screenState.value = Screen.Error
                logger.e("Token is invalid")
            }

            is QrLoginRepository.InitResult.Success -> {
                logger.i("Successful QR code initialization")

                // The state is set before polling starts, so the waiting screen stays up for the
                // whole poll loop.
                screenState.value = Screen.ConfirmationAwaiter
                awaitConfirmation(initResult.pollUrl)
            }
        }
    }

    /**
     * Because of tailrec, the recursive call in the Polling branch becomes a loop, so long waits
     * do not grow the stack.
     */
    private tailrec suspend fun awaitConfirmation(pollUrl: String) {
        val waitResult = repository.pollConfirmation(pollUrl)
        when (waitResult) {
            is QrLoginRepository.WaitResult.Confirmed -> {
                // screenState is not changed here; leaving the screen is up to whoever consumes
                // the Exit event.
                eventFlow.value = Event.Exit(waitResult.authUrl)
                logger.i("Token was confirmed from web")
            }

            QrLoginRepository.WaitResult.UnknownError -> {
                screenState.value = Screen.Error
                logger.e("Unknown error occurred while waiting for confirm")
            }

            is QrLoginRepository.WaitResult.Polling -> {
                logger.i("Should wait for ${waitResult.retryAfter}")
                // delay reads retryAfter as milliseconds; for example, Polling(2000) pauses for
                // two seconds before the same pollUrl is polled again.
                delay(waitResult.retryAfter.toLong())
                awaitConfirmation(pollUrl)
            }

            QrLoginRepository.WaitResult.TokenError -> {
                screenState.value = Screen.Error
                logger.e("Token became invalid")
            }
        }
    }

    fun onBackPressed() {
        // Only the Error screen goes back to the scanner; from the scanner or the waiting screen
        // the result is Exit with no auth URL.
        if (screenState.value is Screen.Error) {
            screenState.value = Screen.QrScanner
        } else {
            eventFlow.value = Event.Exit(null)
        }
    }

    fun openUrl() {
        eventFlow.value = Event.OpenUrl(networkConfig.helpUrl)
    }

    fun showQrScanner() {
        screenState.value = Screen.QrScanner
    }

    /**
     * The initial value is QrScanner.
     */
    sealed class Screen {
        object Error : Screen()
        object QrScanner : Screen()
        object ConfirmationAwaiter : Screen()
    }

    sealed class Event {
        /**
         * Exit(null) means leaving without an auth result, while a non-null url carries the
         * confirmed authUrl.
         */
        class OpenUrl(val url: String) : Event()
        class Exit(val url: String?) : Event()
    }

}
