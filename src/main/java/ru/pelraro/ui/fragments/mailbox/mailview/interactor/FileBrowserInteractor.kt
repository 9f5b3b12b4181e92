/*
 * Checks the write-storage permission before a file browser is opened and reports the outcome as
 * effects. The callback from the latest openFileBrowser call is kept in a field. Later,
 * onFileSelected passes the chosen Uri to that callback.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import android.net.Uri
import dagger.hilt.android.scopes.ViewModelScoped
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.pelraro.logic.content.Permission
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.PermissionChecker
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor

@ViewModelScoped
class FileBrowserInteractor @Inject constructor(
    private val scope: SharedViewModelScope,
    private val accessor: SharedAccessor,
    private val permissionChecker: PermissionChecker,
) {

    val effects = MutableSharedFlow<Effect>()

    /**
     * Only the most recent callback is kept, and each call to openFileBrowser replaces it.
     */
    private var callback: ((uri: Uri) -> Unit)? = null

    fun openFileBrowser(
        fullFilename: String,
        mimeType: String,
        callback: (uri: Uri) -> Unit,
    ) {
        // The callback is stored before the check, so it is in place whichever branch the checker
        // takes.
        this.callback = callback
        val permission = Permission.WRITE_EXTERNAL_STORAGE

        // emit suspends, so each checker callback launches a coroutine in the shared scope to emit
        // its effect.
        val rationale: () -> Unit = {
            scope.launchInScope { effects.emit(Effect.PermissionDenied(permission)) }
        }

        val onGranted: () -> Unit = {
            scope.launchInScope { effects.emit(Effect.PermissionGranted(fullFilename, mimeType)) }

        }

        permissionChecker.check(
            accessor,
            permission,
            rationale,
            onGranted
        )
    }

    fun onFileSelected(uri: Uri) {
        // Does nothing if openFileBrowser has never been called.
        callback?.invoke(uri)
    }

    sealed interface Effect {

        class PermissionDenied(private val permission: Permission) : Effect

        /**
         * Carries the file name and MIME type, so the collector can open the browser with them.
         */
        class PermissionGranted(val fullFilename: String, val mimeType: String) : Effect
    }
}
