/*
 * Runs the folder request on the injected dispatcher and turns its Result into one
 * DeleteFolderProgressResult published in resultState, which starts as null. Failures split into
 * access errors and unrecoverable ones. A folder that is missing or inaccessible maps to its own
 * result. An auth denial instead emits an AccessViewState on accessEvents, carrying a retry
 * callback that calls deleteFolder again and a fallback that sets Error. A null folder sets Error
 * without launching anything.
 */
package ru.pelraro.ui.dialogs.deletefolderprogress.presentation

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.AccessError
import ru.pelraro.logic.content.AccessViewState
import ru.pelraro.logic.content.CommonError
import ru.pelraro.logic.content.impl.FoldersRepository
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.launchInViewModel
import ru.pelraro.ui.dialogs.deletefolderprogress.presentation.model.DeleteFolderProgressResult
import javax.inject.Inject

@HiltViewModel
class DeleteFolderProgressViewModel @Inject internal constructor(
    private val dispatcher: CoroutineDispatcher,
    private val foldersRepository: FoldersRepository
) : ViewModel() {

    /**
     * As a StateFlow it keeps the last result, so a collector that subscribes later still receives
     * it; assigning an equal value again does not emit a second time.
     */
    val resultState = MutableStateFlow<DeleteFolderProgressResult?>(null)

    val accessEvents = MutableEventFlow<AccessViewState>()

    /**
     * The folder is passed in only so the auth retry lambda can repeat the same request.
     */
    private fun handleAccessError(error: CommonError.Access, folder: MailBoxFolder?) {
        when (error.error) {
            is AccessError.CannotResolveFolder ->
                resultState.value = DeleteFolderProgressResult.FolderNotExistError
            is AccessError.FolderAccessDenied ->
                resultState.value = DeleteFolderProgressResult.FolderAccessDeniedError
            // Asks for re-authorization, then retries the deletion or reports an error
            is AccessError.AuthAccessDenied ->
                accessEvents.value = AccessViewState(
                    error.error, { deleteFolder(folder) },
                    { resultState.value = DeleteFolderProgressResult.Error })
        }
    }

    /**
     * Only the error field of the failure is used; its other type parameters are irrelevant here.
     */
    private fun handleFailure(failure: Result.Failure<*, *>, folder: MailBoxFolder?) {
        when (val error = failure.error) {
            is CommonError.Access -> {
                handleAccessError(error, folder)
            }
            is CommonError.Unrecoverable -> {
                resultState.value = DeleteFolderProgressResult.Error
            }
        }
    }

    fun deleteFolder(folder: MailBoxFolder?) {
        // A null folder fails at once, so no coroutine is launched.
        if (folder == null) {
            resultState.value = DeleteFolderProgressResult.Error
            return
        }
        launchInViewModel(dispatcher) {
            val result = foldersRepository.saveFolder(folder)
            when (result) {
                is Result.Success -> resultState.value = DeleteFolderProgressResult.Success
                is Result.Failure -> handleFailure(result, folder)
            }
        }
    }
}
