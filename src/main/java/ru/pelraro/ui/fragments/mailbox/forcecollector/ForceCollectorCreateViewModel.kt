/*
 * Hilt view model that passes the interactor's state flow straight to the screen and forwards the
 * creation request to the interactor, adding no logic of its own.
 */
package ru.pelraro.ui.fragments.mailbox.forcecollector

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class ForceCollectorCreateViewModel @Inject constructor(
    private val interactor: ForceCollectorCreateInteractor
) : ViewModel() {

    val state: StateFlow<*> = interactor.state

    fun forceCreateCollector() {
        interactor.forceCreateCollectorIfNeeded()
    }

}
