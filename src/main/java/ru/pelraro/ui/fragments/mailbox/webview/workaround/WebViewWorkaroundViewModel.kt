/*
 * Turns UI requests for a message's redirect URL into interactor calls, and turns the interactor's
 * results back into UI effects. Events go through eventHandler, which starts one coroutine per
 * request on the injected dispatcher. The interactor later reports the outcome on its own effects
 * flow, which is mapped here and exposed as effects. attachAccessor passes an
 * InteractorAccessInvoker on to the interactor.
 */
package ru.pelraro.ui.fragments.mailbox.webview.workaround

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.map
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.createEventHandler
import ru.pelraro.march.viewmodel.launchInViewModelDefaults
import ru.pelraro.march.viewmodel.sideEffect
import ru.pelraro.util.log.Logger
import javax.inject.Inject

@HiltViewModel
class WebViewWorkaroundViewModel @Inject constructor(
    appLogger: Logger,
    private val dispatcher: CoroutineDispatcher,
    private val interactor: WebViewWorkaroundInteractor,
) : ViewModel() {

    private val logger = appLogger.createLogger("WebViewWorkaroundViewModel")

    val effects = sideEffect(
        viewModelScope,
        dispatcher,
        logger,
        interactor.effects.map {
            // A redirect URL becomes a request to open the message in Custom Tabs, and an
            // interactor error becomes an error for the UI to show.
            when (it) {
                is WebViewWorkaroundInteractor.Effect.GetRedirectUrl ->
                    Effect.OpenMessageInCustomTabs(it.url)
                is WebViewWorkaroundInteractor.Effect.Error ->
                    Effect.ShowError(it.error)
            }
        },
    )

    val eventHandler = createEventHandler<Event>(
        viewModelScope,
        dispatcher,
        logger,
        500L,
    ) {
        when (it) {
            is Event.RequestReadRedirectUrl -> launchInViewModelDefaults(dispatcher) {
                interactor.requestReadRedirectUrl(it.messageId, it.folderId)
            }
            is Event.RequestReplyRedirectUrl -> launchInViewModelDefaults(dispatcher) {
                interactor.requestReplyRedirectUrl(it.messageId)
            }
        }
    }

    fun attachAccessor(accessor: InteractorAccessInvoker) {
        interactor.initExecutor(accessor)
    }

    companion object

    /**
     * These are the outputs the UI consumes, and they are built only in the mapping above.
     */
    interface Effect {
        data class OpenMessageInCustomTabs(val url: String) : Effect
        data class ShowError(val error: String) : Effect
    }

    interface Event {
        data class RequestReadRedirectUrl(val messageId: String, val folderId: Long) : Event
        data class RequestReplyRedirectUrl(val messageId: String) : Event
    }
}
