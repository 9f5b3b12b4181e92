/*
 * Looks up a folder by id in the repository on the injected dispatcher and publishes the outcome
 * as a CleanFolderResult through resultState. Access errors go out on accessEvents instead, as an
 * AccessViewState whose two actions either rerun the whole request or settle on Error. The dialog
 * collects both flows.
 */
package ru.pelraro.ui.dialogs.cleanfolder.presentation

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.AccessViewState
import ru.pelraro.logic.content.CommonError
import ru.pelraro.logic.content.impl.FoldersRepository
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.launchInViewModelDefaults
import ru.pelraro.ui.dialogs.cleanfolder.CleanFolderResult

@HiltViewModel
class CleanFolderViewModel @Inject constructor(
    private val repository: FoldersRepository,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Null until the first outcome. A StateFlow does not re-emit a value equal to the current one,
     * so a repeated Error reaches collectors only once.
     */
    val resultState = MutableStateFlow<CleanFolderResult?>(null)

    val accessEvents = MutableEventFlow<AccessViewState>()

    /**
     * Errors other than Access or Unrecoverable leave resultState unchanged.
     */
    private fun handleFailure(failure: Result.Failure<*, *>, folderId: Long) {
        val error = failure.error
        if (error is CommonError.Access) {
            accessEvents.value =
                AccessViewState(error.error,
                    { cleanFolder(folderId) },
                    { resultState.value = CleanFolderResult.Error }
                )
        } else if (error is CommonError.Unrecoverable) {
            resultState.value = CleanFolderResult.Error
        }
    }

    fun cleanFolder(folderId: Long) {
        launchInViewModelDefaults(dispatcher) {
            when (val result = repository.getFolderById(folderId)) {
                is Result.Failure -> handleFailure(result, folderId)
                is Result.Success -> resultState.value = CleanFolderResult.Success
            }
        }
    }
}
