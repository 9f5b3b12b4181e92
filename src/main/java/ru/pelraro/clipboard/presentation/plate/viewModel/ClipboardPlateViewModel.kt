/*
 * Hilt view model for plates. plateFlow builds a new empty flow on each read, so its collectors
 * finish without a value.
 */
package ru.pelraro.clipboard.presentation.plate.viewModel

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import ru.pelraro.clipboard.presentation.plate.state.ClipboardPlate

@HiltViewModel
class ClipboardPlateViewModel @Inject constructor(
) : ViewModel() {

    val plateFlow: Flow<ClipboardPlate?>
        get() = emptyFlow()

    /**
     * Selecting a plate returns Unit and changes no state.
     */
    fun onPlateSelected(plate: ClipboardPlate) = Unit
}
