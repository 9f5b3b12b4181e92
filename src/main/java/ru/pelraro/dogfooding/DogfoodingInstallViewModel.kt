/*
 * Turns DogfoodingConfig into the dialog's display state and one-shot click events, and reports
 * each showing and each click to DogfoodingAnalytics. The force flag drives both: it hides the
 * skip button and keeps the dialog open after install.
 */
package ru.pelraro.dogfooding

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.march.viewmodel.MutableEventFlow

@HiltViewModel
class DogfoodingInstallViewModel @Inject constructor(
    private val config: DogfoodingConfig,
    private val analytics: DogfoodingAnalytics,
) : ViewModel() {

    /**
     * The state is built once from config and never updated here; for example, dogfoodingForce =
     * true gives showSkipButton = false.
     */
    val state: MutableStateFlow<State> = MutableStateFlow(
        State(
            text = config.dogfoodingText,
            okButtonText = config.okButtonText,
            skipButtonText = config.skipButtonText,
            showSkipButton = !config.dogfoodingForce
        )
    )

    val events = MutableEventFlow<Event>()

    init {
        analytics.onDogfoodingDialogShown(config.dogfoodingForce)
    }

    fun onInstallClicked() {
        analytics.onDogfoodingUpdateClicked(config.dogfoodingForce)
        // A non-forced config gives needDismiss = true, and a forced one gives false.
        events.value = Event.Install(config.dogfoodingUrl, !config.dogfoodingForce)
    }

    fun onSkipClicked() {
        analytics.onDogfoodingDialogDismissed()
        events.value = Event.Skip
    }

    data class State(
        val text: String,
        val okButtonText: String,
        val skipButtonText: String,
        val showSkipButton: Boolean,
    )

    sealed class Event {
        object Skip : Event()
        data class Install(val url: String, val needDismiss: Boolean) : Event()
    }
}
