/*
 * ViewModel created by Hilt that also serves as the snackbar delegate's actions listener.
 * snackbarEvents returns a Flow<Nothing>, which completes at once without emitting any value.
 */
package ru.pelraro.clipboard.presentation.snackbar.viewModel

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import ru.pelraro.clipboard.presentation.snackbar.delegate.ClipboardSnackbarDelegate

@HiltViewModel
class ClipboardSnackbarViewModel @Inject constructor(
) : ViewModel(), ClipboardSnackbarDelegate.SnackbarActionsListener {

    fun snackbarEvents(): Flow<Nothing> = emptyFlow()
}
