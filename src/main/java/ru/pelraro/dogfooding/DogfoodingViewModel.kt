/*
 * Emits a single ShowDogfoodingEvent once the interactor first reports dogfooding as enabled, and
 * starts waiting as soon as the view model is created.
 */
package ru.pelraro.dogfooding

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.firstOrNull
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.launchInViewModelDefaults

@HiltViewModel
class DogfoodingViewModel @Inject constructor(
    dispatcher: CoroutineDispatcher,
    interactor: DogfoodingInteractor
) : ViewModel() {

    val events = MutableEventFlow<ShowDogfoodingEvent>()

    init {
        launchInViewModelDefaults(dispatcher) {
            val enabled = interactor.observeEnabled()
                .firstOrNull { it }
            if (enabled == true) events.value = ShowDogfoodingEvent
        }
    }

    object ShowDogfoodingEvent
}
