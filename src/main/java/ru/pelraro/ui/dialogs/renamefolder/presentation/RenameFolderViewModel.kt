/*
 * Renames a folder through FoldersRepository on the injected dispatcher and maps the repository
 * result to a RenameFolderResult in resultState. Auth access failures also emit an AccessViewState
 * on accessEvents, carrying retry and cancel actions.
 */
package ru.pelraro.ui.dialogs.renamefolder.presentation

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.AccessError
import ru.pelraro.logic.content.AccessViewState
import ru.pelraro.logic.content.CommonError
import ru.pelraro.logic.content.impl.FoldersRepository
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.launchInViewModelDefaults

@HiltViewModel
class RenameFolderViewModel @Inject constructor(
    private val repository: FoldersRepository,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel() {
    /**
     * Starts as null so collectors can tell that no rename has finished yet, and each later
     * outcome replaces the previous value.
     */
    val resultState: MutableStateFlow<RenameFolderResult?> = MutableStateFlow(null)
    val accessEvents = MutableEventFlow<AccessViewState>()

    private suspend fun renameFolder(mailboxFolder: MailBoxFolder) {
        val result = repository.updateFolder(mailboxFolder)
        // Access errors other than the three handled kinds, and errors other than Access or
        // Unrecoverable, leave resultState unchanged, so the dialog gets no result for them.
        when (result) {
            is Result.Failure -> when(val error = result.error) {
                is CommonError.Access -> when (val cause = error.error) {
                    is AccessError.AuthAccessDenied -> {
                        // The retry action runs perform again with the same folder, and the cancel
                        // action sets resultState to Error.
                        accessEvents.value = AccessViewState(
                            error.error,
                            { perform(mailboxFolder) },
                            { resultState.value = RenameFolderResult.Error },
                        )
                        // Set right after the access event, so the dialog still dismisses with the
                        // access-denied result.
                        resultState.value = RenameFolderResult.ErrorFolderAccessDenied
                    }
                    is AccessError.FolderAccessDenied -> {
                        resultState.value = RenameFolderResult.ErrorFolderAccessDenied
                    }
                    is AccessError.CannotResolveFolder -> {
                        resultState.value = RenameFolderResult.ErrorFolderNotExist
                    }
                    else -> {}
                }

                CommonError.Unrecoverable -> {
                    resultState.value = RenameFolderResult.Error
                }
                else -> {}
            }
            is Result.Success -> {
                resultState.value = RenameFolderResult.Success
            }
        }
    }
    fun perform(folder: MailBoxFolder) {
        // Each call launches renameFolder on the injected dispatcher, so calling it again, as the
        // retry action does, starts another rename.
        launchInViewModelDefaults(dispatcher) {
            renameFolder(folder)
        }
    }
}
