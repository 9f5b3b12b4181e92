/*
 * Creates a brief note through the interactor and reports the outcome as one string on eventFlow:
 * the new note's uid on success, or the error's toString() on failure. Each call runs in
 * viewModelScope, so it is cancelled if the view model is cleared. Every outcome is also logged
 * with the title and content that produced it.
 */
package ru.pelraro.ui.portal.dev.settings.notes.api

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.notes.domain.interactors.createNote.CreateBriefNoteInteractor
import ru.pelraro.util.log.Logger

@HiltViewModel
class NotesActionsViewModel @Inject constructor(
    private val interactor: CreateBriefNoteInteractor,
    logger: Logger
) : ViewModel() {
    private val logger = logger.createLogger("NotesActionsViewModel")

    val eventFlow = MutableEventFlow<String>()

    fun onCreateBriefNote(title: String, content: String) {
        viewModelScope.launch {
            // apply makes the Result the receiver, so the when below checks its type and reads
            // result or error from it directly.
            interactor.createBriefNote(title, content).apply {
                val description = "on request action with title = '$title' and content = '$content'"
                when (this) {
                    is Result.Success -> {
                        val idNote = result
                        eventFlow.value = idNote.uid
                        logger.d("Result = $idNote $description")
                    }
                    is Result.Failure -> {
                        val exception = error
                        eventFlow.value = exception.toString()
                        logger.d("Error = $exception $description")
                    }
                }
            }
        }
    }
}
