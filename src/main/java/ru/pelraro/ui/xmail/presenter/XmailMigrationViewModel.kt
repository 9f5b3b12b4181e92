/*
 * Connects the section interactor to the UI: UI events are forwarded to the interactor, and its
 * `State` and `Action` streams are mapped into UI `Effect`s. The interactor's listeners are
 * attached in `init` and removed in `onCleared`, so they live as long as this `ViewModel`.
 * `OnResume` reruns `refreshInfo`, so the section picks up changes made while the screen was not
 * visible.
 */
package ru.pelraro.ui.xmail.presenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.map
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.viewmodel.createEventHandlerDefaults
import ru.pelraro.march.viewmodel.sideEffect
import ru.pelraro.ui.xmail.interactor.XmailSectionInteractor
import ru.pelraro.util.log.Logger

@HiltViewModel
class XmailMigrationViewModel @Inject constructor (
    dispatcher: CoroutineDispatcher,
    appLogger: Logger,
    private val interactor: XmailSectionInteractor,
    private val dataManager: DataManager
) : ViewModel() {
    /**
     * Runs before the property initializers below, because initializers execute in textual order,
     * so the listeners are attached before `effects` is built.
     */
    init {
        interactor.create()
    }

    private val logger = appLogger.createLogger("XmailMigrationViewModel")

    sealed interface Event {
        object OnActionClicked : Event
        object OnHelpClicked : Event
        object OnResume : Event
    }

    sealed interface Effect {
        object OpenXmailMigration : Effect
        object OpenHelp : Effect
        object HideSection : Effect
        class ShowSection(val canMigrate: Boolean) : Effect
        class OpenLoginXmail(val accountName: String?) : Effect
    }

    /**
     * Each `Action` maps to a navigation `Effect` and each `State` maps to `ShowSection` or
     * `HideSection`; both streams go to `sideEffect` with this scope and dispatcher.
     */
    val effects = sideEffect<Effect>(
        scope = viewModelScope,
        dispatcher = dispatcher,
        logger = logger,
        interactor.action
            .map { action ->
                when (action) {
                    XmailSectionInteractor.Action.ClickHelp -> Effect.OpenHelp
                    XmailSectionInteractor.Action.Migrate -> Effect.OpenXmailMigration
                    is XmailSectionInteractor.Action.OpenLogin -> Effect.OpenLoginXmail(action.accountName)
                }
            },
        interactor.state
            .map { state ->
                when (state) {
                    is XmailSectionInteractor.State.Active -> Effect.ShowSection(state.canMigrate)
                    XmailSectionInteractor.State.Empty -> Effect.HideSection
                }
            }
    )

    override fun onCleared() {
        super.onCleared()
        interactor.destroy()
    }

    val eventHandler = createEventHandlerDefaults<Event>(
        scope = viewModelScope,
        logger = logger,
        context = dispatcher
    ) { event ->
        when (event) {
            is Event.OnActionClicked -> {
                interactor.requestAction()
            }
            is Event.OnHelpClicked -> {
                interactor.requestHelp()
            }
            is Event.OnResume -> {
                // Passes the current mailbox context's profile, although the interactor decides
                // from the active login.
                interactor.refreshInfo(dataManager.mailboxContext.profile)
            }
        }
    }
}
