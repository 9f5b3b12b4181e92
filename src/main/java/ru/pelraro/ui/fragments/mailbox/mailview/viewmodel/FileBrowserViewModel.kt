/*
 * Connects the mail view's file saving UI with FileBrowserInteractor in both directions. Going
 * out, interactor effects become OpenFileBrowserEffect values with the file's full name and MIME
 * type, which getEventFlow exposes. Coming in, events sent to the function from getHandler pass a
 * chosen destination to the interactor's onFileSelected as a Uri. The logger and shared scope come
 * from injection and are passed back to the SubViewModel base.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import android.net.Uri
import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.map
import java.io.File
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.FileBrowserInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

@ViewModelScoped
class FileBrowserViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    interactor: FileBrowserInteractor
) : SubViewModel() {

    sealed interface Event {
        data class SaveAsFileWithUri(val uri: Uri): Event
        data class SaveAsFileWithPath(val folder: String): Event
    }

    data class OpenFileBrowserEffect(
        val fullFilename: String,
        val mimeType: String
    )

    // Only a granted permission opens the file browser; other interactor effects map to null.
    private val events = sideEffect(
        interactor.effects.map { effect ->
            when (effect) {
                is FileBrowserInteractor.Effect.PermissionGranted -> {
                    OpenFileBrowserEffect(
                        fullFilename = effect.fullFilename,
                        mimeType = effect.mimeType
                    )
                }
                else -> null
            }
        }
    )

    private val handler = eventHandler<Event> {
        when (val event = it) {
            is Event.SaveAsFileWithPath -> {
                interactor.onFileSelected(Uri.fromFile(File(event.folder)))
            }
            is Event.SaveAsFileWithUri -> {
                interactor.onFileSelected(event.uri)
            }
        }
    }

    override fun createLogger(): Logger = baseLogger

    override val sharedScope: SharedViewModelScope
        get() = scope

    /**
     * Only PermissionGranted effects come through; other interactor effects are dropped.
     */
    fun getEventFlow(): MutableEventFlow<OpenFileBrowserEffect> {
        return events.value
    }

    fun getHandler(): (Event) -> Unit {
        return handler.value
    }
}
