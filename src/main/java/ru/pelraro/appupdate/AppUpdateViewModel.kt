/*
 * Connects the update interactor to the UI. On creation it asks the interactor to resume an update
 * flow. It turns interactor effects into UI effects exposed as an event flow, and sends UI events
 * back as interactor calls. When the ViewModel is cleared, it unregisters the interactor's
 * listeners.
 */
package ru.pelraro.appupdate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.map
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.createEventHandler
import ru.pelraro.march.viewmodel.launchInViewModelDefaults
import ru.pelraro.march.viewmodel.sideEffect
import ru.pelraro.util.log.Logger
import javax.inject.Inject

@HiltViewModel
internal class AppUpdateViewModel @Inject constructor(
    dispatcher: CoroutineDispatcher,
    appLogger: Logger,
    private val interactor: AppUpdateInteractor
) : ViewModel() {

    private val logger = appLogger.createLogger("AppUpdateViewModel")

    /**
     * Resumes an update flow already in progress as soon as the ViewModel is created, using the
     * injected dispatcher.
     */
    init {
        launchInViewModelDefaults(dispatcher) {
            interactor.resumeUpdateFlow()
        }
    }

    /**
     * Each interactor effect maps to one UI effect: a finished download asks the UI to offer a
     * reinstall, and an available update passes its info and options on to start the update flow.
     */
    val effects: MutableEventFlow<Effect> = sideEffect(viewModelScope, dispatcher, logger, interactor.effectFlow.map { effect ->
        when (effect) {
            AppUpdateInteractor.Effect.NewVersionDownloaded -> Effect.ShowReinstallSnackBar
            is AppUpdateInteractor.Effect.NewUpdateAvailable -> Effect.StartUpdateFlow(effect.info, effect.options)
        }
    })

    val eventHandler: (Event) -> Unit = createEventHandler(viewModelScope, dispatcher, logger) { event ->
        when (event) {
            Event.ReinstallClicked -> interactor.onReinstallClicked()
            is Event.UpdateConfirmationResult -> if (event.isConfirmed) {
                interactor.onUpdateClicked()
            } else {
                interactor.onUpdateDismissed()
            }
        }
    }

    /**
     * Releases the interactor's listeners so they don't stay registered after this ViewModel is
     * gone.
     */
    override fun onCleared() {
        interactor.unregisterListeners()
    }

    internal sealed interface Event {
        object ReinstallClicked : Event
        data class UpdateConfirmationResult(val isConfirmed: Boolean) : Event
    }

    internal sealed interface Effect {
        data class StartUpdateFlow(val info: AppUpdateInfo, val options: AppUpdateOptions) : Effect
        object ShowReinstallSnackBar : Effect
    }
}
