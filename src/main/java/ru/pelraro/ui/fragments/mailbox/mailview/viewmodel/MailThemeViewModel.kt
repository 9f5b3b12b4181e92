/*
 * Exposes the mail view's theme state and passes the default dark-theme choice back to
 * DarkThemeInteractor. The state flow turns each interactor state into a State, and the only event
 * handled writes its value through setDarkThemeEnabled.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.map
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.DarkThemeInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

@ViewModelScoped
class MailThemeViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    private val darkThemeInteractor: DarkThemeInteractor,
) : SubViewModel() {

    override val sharedScope: SharedViewModelScope
        get() = scope

    override fun createLogger(): Logger = baseLogger

    // Stays null until the interactor knows whether the dark theme is enabled
    val state by stateFlow(null, darkThemeInteractor.state.map { interactorState ->
        interactorState.isDarkThemeEnabled?.let {
            State(
                isDarkThemeEnabled = it,
                isCustomMailTheme = interactorState.isCustomMailTheme,
            )
        }
    })

    /**
     * Every Event goes straight to the interactor. The when has a single branch because Event has
     * only one subclass, so a new subclass needs its own branch here.
     */
    val eventHandler: (Event) -> Unit by eventHandler { event ->
        when (event) {
            is Event.DefaultDarkThemeInitialized -> darkThemeInteractor.setDarkThemeEnabled(event.isDarkThemeEnabled)
        }
    }

    sealed class Event {
        data class DefaultDarkThemeInitialized(val isDarkThemeEnabled: Boolean) : Event()
    }

    /**
     * isCustomMailTheme is copied as is. It can stay null even after isDarkThemeEnabled is known.
     */
    data class State(
        val isDarkThemeEnabled: Boolean,
        val isCustomMailTheme: Boolean?,
    )
}
