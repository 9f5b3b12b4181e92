/*
 * Takes a note title and paragraph and returns a Result. As written, every call returns
 * Result.Failure with Error.ActionFailed, whatever the inputs.
 */
package ru.pelraro.notes.domain.interactors.createNote

import ru.pelraro.kit.result.tools.Error
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.notes.domain.models.note.BriefNoteMetaInfo

class CreateBriefNoteInteractor {
    suspend fun createBriefNote(
        title: String,
        paragraph: String
    ): Result<BriefNoteMetaInfo, Error> {
        return Result.Failure(Error.ActionFailed)
    }
}
