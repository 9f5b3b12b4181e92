/*
 * Creates a mail folder in a coroutine and reports the outcome through two observable flows.
 * perform launches createFolder on the injected dispatcher, and state moves from null to SUCCESS
 * or ERROR. An access error instead puts an AccessViewState on events, whose callbacks either
 * rerun perform with the same folder or set ERROR.
 */
package ru.pelraro.ui.dialogs

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.AccessViewState
import ru.pelraro.logic.content.CommonError
import ru.pelraro.logic.content.impl.FoldersRepository
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.launchInViewModel

@HiltViewModel
class CreateFolderProgressViewModel @Inject constructor(
    private val repository: FoldersRepository,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    enum class State {
        SUCCESS,
        ERROR
    }

    /**
     * Null means no outcome yet, so observers see a value only once creation has succeeded or
     * failed.
     */
    val state = MutableStateFlow<State?>(null)
    val events = MutableEventFlow<AccessViewState>()

    /**
     * Also called from the access callback, so each call starts a new createFolder coroutine for
     * the same folder.
     */
    fun perform(folder: MailBoxFolder) {
        launchInViewModel(dispatcher) {
            createFolder(folder)
        }
    }

    private suspend fun createFolder(folder: MailBoxFolder) {
        when (val result = repository.createFolder(folder)) {
            is Result.Success -> {
                state.value = State.SUCCESS
            }

            is Result.Failure -> {
                when (val error = result.error) {
                    is CommonError.Access -> {
                        // Retry once access is granted, fail if the user cancels
                        events.value = AccessViewState(
                            error = error.error,
                            onSuccess = { perform(folder) },
                            onCancel = { state.value = State.ERROR }
                        )
                    }

                    is CommonError.Unrecoverable -> {
                        state.value = State.ERROR
                    }
                }
            }
        }
    }
}
