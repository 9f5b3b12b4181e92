/*
 * Marks by opening an editor from the factory on the held DataManager inside the accessor's
 * runWithAccess block, then passes that block's argument to the editor as its access callback
 * before calling executeMark.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.InteractorAccessInvoker

class MarkOperationsInteractorImpl(
    private val dataManager: DataManager
) : MarkOperationsInteractor {
    override fun markMessage(
        accessor: InteractorAccessInvoker,
        editorFactory: EditorFactory,
        markOperation: MarkOperation
    ) {
        accessor.runWithAccess {
            editorFactory.edit(dataManager)
                .withAccessCallBack(it)
                .executeMark(markOperation)
        }
    }
}
