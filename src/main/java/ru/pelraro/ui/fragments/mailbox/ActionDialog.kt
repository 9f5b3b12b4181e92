/*
 * A sealed set of actions, each a class carrying the EditorFactory it needs. Six of the eight also
 * carry an UndoStringProvider. The actions that move to trash, to archive or to a folder carry a
 * target folderId, MarkWithAgreement carries a MarkOperation, and MoveToTrashWithMetathreads
 * carries no extra value.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.EditorFactory

sealed class ActionDialog {
    class MoveToTrashWithMetathreads(val editorFactory: EditorFactory) : ActionDialog()
    class MoveToTrash(val folderId: Long, val editorFactory: EditorFactory, val undoStringProvider: UndoStringProvider) : ActionDialog()
    class MarkSpam(val editorFactory: EditorFactory, val undoStringProvider: UndoStringProvider) : ActionDialog()
    class MarkUnspam(val editorFactory: EditorFactory, val undoStringProvider: UndoStringProvider) : ActionDialog()
    class MoveToArchive(val folderId: Long, val editorFactory: EditorFactory, val undoStringProvider: UndoStringProvider) : ActionDialog()
    class Delete(val editorFactory: EditorFactory, val undoStringProvider: UndoStringProvider) : ActionDialog()
    class MarkWithAgreement(val method: MarkOperation, val editorFactory: EditorFactory) : ActionDialog()
    class MoveToFolder(val folderId: Long, val editorFactory: EditorFactory, val undoStringProvider: UndoStringProvider) : ActionDialog()
}
