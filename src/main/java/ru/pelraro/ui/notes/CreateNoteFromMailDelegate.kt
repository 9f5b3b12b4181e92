/*
 * Creates a brief note from a mail message on a background coroutine, then reacts to the result on
 * the main thread. createNote gets a title and paragraph from CreateNoteFromMailInteractor and
 * passes them to CreateBriefNoteInteractor. On success it calls notesFeature.onStop and then opens
 * the note by its uid. On failure it logs the error, reports REQUEST_FAILED to analytics and shows
 * a toast chosen by the error type. The delegate owns its coroutine scope, so launched work does
 * not depend on any caller's lifecycle.
 */
package ru.pelraro.ui.notes

import android.content.Context
import android.widget.Toast
import com.my.mail.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.kit.result.tools.Error
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.notes.CreateNoteFromMailInteractor
import ru.pelraro.notes.api.navigation.NotesFeature
import ru.pelraro.notes.domain.interactors.createNote.CreateBriefNoteInteractor
import ru.pelraro.notes.domain.models.note.BriefNoteMetaInfo
import ru.pelraro.util.log.Logger

/**
 * Контроллер создания заметки из письма.
 */
class CreateNoteFromMailDelegate(
    private val appContext: Context,
    private val createNoteFromMailInteractor: CreateNoteFromMailInteractor,
    private val createBriefNoteInteractor: CreateBriefNoteInteractor,
    private val notesFeature: NotesFeature,
    private val analytics: MailAppAnalytics,
    logger: Logger,
) {

    private val logger = logger.createLogger("CreateNoteFromMailDelegate")
    /**
     * The scope has no dispatcher, so coroutines launched here run on Dispatchers.Default.
     */
    private val scope = CoroutineScope(Job())

    private fun openNote(metaInfo: BriefNoteMetaInfo) {
        notesFeature.onLogin(metaInfo.uid)
    }

    private fun showToast(message: String) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns at once; the request and all UI feedback happen later inside the launched coroutine.
     */
    fun createNote(mailContent: MailMessageContent) {
        scope.launch {
            val input = createNoteFromMailInteractor.getCreateNoteInput(mailContent)
            val createRequestResult = createBriefNoteInteractor.createBriefNote(
                title = input.title,
                paragraph = input.paragraph
            )
            // Built once before the thread switch, so both branches log the same title, paragraph
            // and raw result after their own prefix.
            val resultLog = "on request action with title = '" +
                    "${input.title}" +
                    "' and content = '" +
                    "${input.paragraph}" +
                    "'. We have result : " +
                    "$createRequestResult"
            // The toast and the notesFeature calls run on the main thread, while the interactor
            // calls above stay on the background dispatcher.
            withContext(Dispatchers.Main) {
                when (createRequestResult) {
                    is Result.Success -> {
                        logger.d("Result = " + createRequestResult.result + " " + resultLog)
                        notesFeature.onStop()
                        openNote(createRequestResult.result)
                    }
                    is Result.Failure -> {
                        logger.d("Error = " + createRequestResult.error + " " + resultLog)
                        // Code 1 is sent for every failed request, whatever the error type.
                        analytics.onCreateNoteFromMailBubbleError(CreateNoteFromMailError.REQUEST_FAILED.code)
                        // Only Error.ConnectionRefused gets the network message; every other error
                        // gets the common one.
                        if (createRequestResult.error is Error.ConnectionRefused) {
                            showToast(appContext.getString(R.string.create_note_network_error))
                        } else {
                            showToast(appContext.getString(R.string.create_note_common_error))
                        }
                    }
                }
            }
        }
    }
}
