/*
 * Declares one call that runs a MarkOperation through an editor from the given factory, under the
 * given access invoker.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.InteractorAccessInvoker

interface MarkOperationsInteractor {
    fun markMessage(accessor: InteractorAccessInvoker, editorFactory: EditorFactory, markOperation: MarkOperation)
}
