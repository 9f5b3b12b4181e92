/*
 * Holds the folder list for FoldersDialog as a StateFlow. It starts as an empty Success, becomes a
 * new Success after a non-empty load, and becomes AccessError when the guarded load is cancelled
 * or denied. Folders arrive by two routes. One is an account request through FoldersManager that
 * reports to loadFoldersListener. The other is a load run by accessExecutor in viewModelScope that
 * fetches the owner's folders and drops the all-mail folder. Both routes go through emitFolders.
 */
package ru.pelraro.ui.fragments.mailbox.dialog.folder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.interactor.AccessCoroutineExecutor
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.util.log.Log

@HiltViewModel
class FoldersDialogViewModel @Inject constructor(
    private val foldersManager: FoldersManager,
    private val accessExecutor: AccessCoroutineExecutor,
): ViewModel() {

    companion object {
        private val log = Log.getLog("FoldersDialogViewModel")
    }

    sealed class State {
        class Success(val folders: List<MailBoxFolderEntry>) : State()
        object AccessError : State()
    }

    /**
     * The empty Success start lets the dialog collect before any load has finished, with nothing
     * shown yet.
     */
    val state = MutableStateFlow<State>(State.Success(emptyList()))

    private fun onAccessError() {
        state.value = State.AccessError
    }

    private val loadFoldersListener = object : FoldersManager.LoadFoldersListener {
        override fun onSuccess(folders: List<MailBoxFolder>) {
            emitFolders(folders)
        }

        // A listener error is only logged and the state is not changed, so the dialog keeps the
        // list it already shows.
        override fun onError() {
            log.e("Failed to load folders")
        }
    }

    // An empty or missing result keeps the previous state.
    private fun emitFolders(folders: List<MailBoxFolderEntry>?) {
        if (!folders.isNullOrEmpty()) {
            state.value = State.Success(folders)
        } else {
            log.w("Empty folders were loaded")
        }
    }

    fun loadFilteredFolders(interactorAccessInvoker: InteractorAccessInvoker) {
        accessExecutor.execute(
            accessor = interactorAccessInvoker,
            scope = viewModelScope,
            onCancelled = ::onAccessError,
            onAccessDenied = ::onAccessError
        ) { accessCallBackHolder ->
            val folders = foldersManager.getFoldersByOwner(
                accessCallBackHolder = accessCallBackHolder,
            )
            // The filter runs before emitting, so if the all-mail folder was the only result, the
            // filtered list is empty and the state stays as it was.
            val filteredFolders = ContextualMailBoxFolder.foldersWithoutAllMail(folders)

            emitFolders(filteredFolders)
        }
    }

    fun loadFolders(account: String) {
        foldersManager.requestFolders(account, loadFoldersListener)
    }
}
