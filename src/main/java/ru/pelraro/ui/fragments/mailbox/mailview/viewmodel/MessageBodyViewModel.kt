/*
 * Combines the message body, image permission, auth data and per-message load states into one
 * nullable screen state. It turns AMP failures from the body interactor into a web view init error
 * effect, and sends rendering events from the web view to the content, loader and web view
 * detection interactors. The state stays null until a body exists. A finished render marks its
 * message as loaded in the loader. An AMP failure prepares the body again with false, which the
 * log line describes as showing the HTML part instead of AMP.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.MessageBody
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.DarkThemeInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.LoadImagePermissionInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageAuthInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageBodyInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessagesLoaderInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewDetectInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class MessageBodyViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    private val bodyInteractor: MessageBodyInteractor,
    private val messagesLoaderInteractor: MessagesLoaderInteractor,
    imagePermissionInteractor: LoadImagePermissionInteractor,
    private val contentInteractor: MessageContentInteractor,
    private val darkThemeInteractor: DarkThemeInteractor,
    private val webViewDetectInteractor: WebViewDetectInteractor,
    authInteractor: MessageAuthInteractor,
) : SubViewModel() {

    override val sharedScope get() = scope

    override fun createLogger(): Logger = baseLogger

    sealed interface Event {
        object RenderingFailed : Event
        object AmpRenderingFailed : Event
        data class RenderingFinished(val messageId: String) : Event
        data class RenderingStarted(val isGeckoUsed: Boolean, val messageId: String, val isAmp: Boolean) : Event
        data class FirstJsCalled(val isAmp: Boolean) : Event
    }

    sealed interface Effect {
        object ShowWebViewInitError : Effect
    }

    data class State(
        val body: MessageBody,
        val isImageAllowed: Boolean,
        val isDarkTheme: Boolean,
        val isReadyToLoad: Boolean,
        val authToken: String?
    )

    /**
     * Starts as null, and combine emits only after all four source flows have each emitted at
     * least once.
     */
    val state by stateFlow(
        null,
        combine(
            bodyInteractor.bodyState,
            imagePermissionInteractor.stateFlow,
            authInteractor.authDataFlow,
            messagesLoaderInteractor.loadStates
        ) { body, imagePermission, data, loadStates ->
            val isImageAllowed = imagePermission.isUnlockedManually || imagePermission.isPermitted
            /**
             * Images count as allowed if they were unlocked manually or are permitted. A null body
             * makes the whole emission null.
             */
            body?.let {
                // A message without a known load state is treated as scheduled
                val loadState = loadStates[body.content.id] ?: MessagesLoaderInteractor.MailLoadState.SCHEDULED
                // Dark theme is read as a snapshot of the interactor's current value, not combined
                // as a flow. A theme change alone does not produce a new state, and an unknown
                // theme counts as false.
                State(
                    body = it,
                    isImageAllowed = isImageAllowed,
                    isDarkTheme = darkThemeInteractor.state.value.isDarkThemeEnabled ?: false,
                    isReadyToLoad = loadState.readyToLoad,
                    authToken = data.authToken
                )
            }
        }
    )

    /**
     * Every AMP failure emission becomes one error effect, and the failure value itself is
     * discarded.
     */
    val effects by sideEffect(
        bodyInteractor.ampFailures.map {
            Effect.ShowWebViewInitError
        }
    )

    /**
     * All events except FirstJsCalled run in a launched coroutine. FirstJsCalled is handled
     * immediately on the calling thread.
     */
    val eventHandler by eventHandler<Event> { event ->
        when (event) {
            is Event.RenderingFinished -> launch {
                // Runs before markLoaded within the same coroutine, so the loader only sees the
                // message as loaded after the content interactor has been told about the render.
                contentInteractor.onRendered()
                messagesLoaderInteractor.markLoaded(event.messageId)
            }
            is Event.RenderingFailed -> launch {
                contentInteractor.resetBody()
            }
            is Event.AmpRenderingFailed -> launch {
                logger.d("Force show HTML part instead of AMP")
                bodyInteractor.prepareBody(false)
            }
            is Event.RenderingStarted -> launch {
                // Passes whether Gecko is used, then starts the web view status check for this
                // message and its AMP flag.
                contentInteractor.ensureBodyShown(event.isGeckoUsed)
                webViewDetectInteractor.checkWebViewWorkStatus(event.messageId, event.isAmp)
            }
            is Event.FirstJsCalled -> {
                webViewDetectInteractor.onRenderComplete(event.isAmp)
            }
        }
    }
}
