/*
 * Turns the QR login interactor's state and events into screen state, one-off effects and
 * analytics calls for the UI. The interactor's screenState is mapped to State, and its eventFlow
 * is mapped to OpenUrl or Exit effects. UI input comes in through eventHandler and is sent to the
 * interactor, except scanned URLs. Scanned URLs first pass through QrCodeScanDebouncer, which
 * calls onQrScannedInternal. That method reports the scan and starts authentication on the
 * injected dispatcher.
 */
package ru.pelraro.qr_auth.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.createEventHandler
import ru.pelraro.march.viewmodel.sideEffect
import ru.pelraro.march.viewmodel.viewModelStateIn
import ru.pelraro.qr_auth.QrLoginInteractor
import ru.pelraro.qr_auth.UIEventsListener
import ru.pelraro.qr_auth.ui.qr_read.QrCodeScanDebouncer
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.TimeProvider

@HiltViewModel
internal class QrLoginViewModel @Inject constructor(
    private val dispatcher: CoroutineDispatcher,
    logger: Logger,
    private val interactor: QrLoginInteractor,
    timeProvider: TimeProvider,
    private val uiEventsListener: UIEventsListener,
) : ViewModel() {
    /**
     * The debouncer holds a reference to onQrScannedInternal. QR_SCAN, AWAIT_CONFIRM or ERROR is
     * reported once per interactor emission, so each screen change is logged as the flow is
     * collected.
     */
    private val debouncer = QrCodeScanDebouncer(::onQrScannedInternal, timeProvider)
    private val logger = logger.createLogger(TAG)

    val stateFlow = viewModelStateIn(
        dispatcher = dispatcher,
        logger = this.logger,
        initialState = State(Screen.QrCodeScanner),
        flow = interactor.screenState.map { interactorScreen ->
            val screen = when (interactorScreen) {
                QrLoginInteractor.Screen.QrScanner -> {
                    uiEventsListener.onScreenOpened(UIEventsListener.Screen.QR_SCAN)
                    Screen.QrCodeScanner
                }
                QrLoginInteractor.Screen.ConfirmationAwaiter -> {
                    uiEventsListener.onScreenOpened(UIEventsListener.Screen.AWAIT_CONFIRM)
                    Screen.AwaitConfirmation
                }
                QrLoginInteractor.Screen.Error -> {
                    // Each arrival at the Error screen resets the debouncer before the screen is
                    // reported.
                    debouncer.resetDebounce()
                    uiEventsListener.onScreenOpened(UIEventsListener.Screen.ERROR)
                    Screen.Error
                }
            }
            State(screen = screen)
        }
    )

    val effectFlow = sideEffect(
        viewModelScope,
        dispatcher,
        this.logger,
        interactor.eventFlow.map { event ->
            when (event) {
                is QrLoginInteractor.Event.OpenUrl -> Effect.OpenUrl(event.url)
                is QrLoginInteractor.Event.Exit -> Effect.Exit(event.url)
            }
        }
    )

    /**
     * Every UI input goes through this single handler on viewModelScope and the injected
     * dispatcher.
     */
    val eventHandler = createEventHandler<Event>(
        scope = viewModelScope,
        dispatcher = dispatcher,
        logger = this.logger
    ) { event ->
        when (event) {
            Event.QrScanClick -> startQrScan()
            Event.MoreInfoClick -> showMoreInfo()
            is Event.QrUrlScanned -> debounceQrUrl(event.url)
            Event.OnBackPressed -> navigateBack()
        }
    }

    private fun navigateBack() {
        // The current screen is read before interactor.onBackPressed runs, so the listener is told
        // which screen the user is leaving.
        val screen = when (interactor.screenState.value) {
            QrLoginInteractor.Screen.QrScanner -> UIEventsListener.Screen.QR_SCAN
            QrLoginInteractor.Screen.ConfirmationAwaiter -> UIEventsListener.Screen.AWAIT_CONFIRM
            QrLoginInteractor.Screen.Error -> UIEventsListener.Screen.ERROR
        }
        uiEventsListener.onBackPressed(screen)
        interactor.onBackPressed()
    }

    private fun showMoreInfo() {
        uiEventsListener.onWebConfirmMoreInfoClick()
        interactor.openUrl()
    }

    private fun debounceQrUrl(url: String) {
        debouncer.submitUrl(url)
    }

    private fun startQrScan() {
        interactor.showQrScanner()
    }

    private fun onQrScannedInternal(url: String) {
        // The coroutine is tied to viewModelScope, so it is cancelled when the ViewModel is
        // cleared. The scan is reported before authWithUrl starts.
        viewModelScope.launch(dispatcher) {
            uiEventsListener.onScanQrCode()
            interactor.authWithUrl(url)
        }
    }

    internal data class State(
        val screen: Screen
    )

    internal sealed class Screen {
        object QrCodeScanner : Screen()
        object AwaitConfirmation : Screen()
        object Error : Screen()
    }

    internal sealed class Event {
        object QrScanClick : Event()
        object MoreInfoClick : Event()
        class QrUrlScanned(val url: String) : Event()
        object OnBackPressed : Event()
    }

    internal sealed class Effect {
        class OpenUrl(val url: String) : Effect()
        /**
         * The URL may be null because it is copied unchanged from the interactor's Exit event.
         */
        class Exit(val url: String?) : Effect()
    }

    private companion object {
        const val TAG = "QrLoginViewModel"
    }
}
