/*
 * Forwards the result of debug data creation into the interactor's event flow: a finished file
 * becomes Created, and a failure becomes CreatingError.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback

import ru.pelraro.logic.content.DataManager
import java.io.File

class DebugDataListener(private val impl: FeedbackInteractorImpl) : DataManager.MakeDebugDataListener {

    override fun onDebugDataMade(file: File) {
        impl.eventFlow.value = FeedbackInteractor.DebugInfoCreatingEvent.Created(file)
    }

    override fun onError() {
        impl.eventFlow.value = FeedbackInteractor.DebugInfoCreatingEvent.CreatingError
    }

}
