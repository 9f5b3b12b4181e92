/*
 * Drives the phishing warning plate on an opened message. It maps the phishing interactor's state
 * flow into a UI State. The handler turns user clicks into analytics calls, message operations and
 * close notifications. eventFlow emits one-off effects, such as opening the phishing explanation.
 */
package ru.pelraro.ui.fragments.mailbox.plates.phishing

import kotlinx.coroutines.flow.map
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageOperationInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class PhishingViewModel @Inject constructor(
    scope: SharedViewModelScope,
    private val baseLogger: Logger,
    private val analytics: MailAppAnalytics,
    private val phishingInteractor: PhishingInteractor,
    private val operationInteractor: MessageOperationInteractor
) : SubViewModel() {

    override fun createLogger(): Logger = baseLogger

    override val sharedScope: SharedViewModelScope = scope

    /**
     * State is null until the interactor first emits; the delete button follows the isSpam flag.
     */
    val state by stateFlow(null, phishingInteractor.getState().map {
        State(
            isVisible = it.isPlateShown,
            showDeleteButton = it.isSpam,
            showDangerousText = it.isDangerous
        )
    })

    val handler by eventHandler<Event> {
        when (it) {
            // Runs directly in the handler rather than in a launched coroutine, and calls
            // markClosed before onPlateClosed.
            Event.NotSpamClicked -> {
                analytics.onPhishingPlateClickNotSpam()
                phishingInteractor.markClosed()
                phishingInteractor.onPlateClosed()
            }
            Event.SpamClicked -> launch {
                analytics.onPhishingPlateClickSpam()
                // onPlateClosed runs only after spam() returns, so if spam() throws, the close is
                // never reported.
                operationInteractor.spam()
                phishingInteractor.onPlateClosed()
            }
            Event.DeleteClicked -> launch {
                analytics.onPhishingPlateClickDelete()
                operationInteractor.delete()
                phishingInteractor.onPlateClosed()
            }
            Event.AboutClicked -> launch {
                analytics.onPhishingPlateClickAbout()
                eventFlow.emit(Effect.OpenAboutPhishing)
            }
            is Event.VisibilityChanged -> phishingInteractor.onVisibilityChanged(it.isVisible)
        }
    }

    /**
     * Carries one-shot navigation effects, kept apart from the persistent state flow.
     */
    val eventFlow by sideEffect<Effect>()

    data class State(
        val isVisible: Boolean,
        val showDeleteButton: Boolean,
        val showDangerousText: Boolean
    )

    sealed interface Event {
        object NotSpamClicked : Event
        object SpamClicked : Event
        object DeleteClicked : Event
        object AboutClicked : Event
        // Forwarded as-is to the interactor through onVisibilityChanged.
        data class VisibilityChanged(val isVisible: Boolean) : Event
    }

    sealed interface Effect {
        object OpenAboutPhishing : Effect
    }
}
