package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.content.EditOperationContextImpl
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.ui.fragments.mailbox.EditModeDelegate

class MailsEditorFactoryCreator : EditorFactoryCreator {
    /**
     * Message ids, folder ids and the newsletter flag are all derived from the same messageIds and
     * items through the edit mode delegate. The last context argument is always false here.
     */
    override fun createEditorFactory(
        items: MutableList<MailItem>,
        messageIds: MutableList<Long>,
        folders: MutableList<Long>,
        editModeDelegate: EditModeDelegate
    ): EditorFactory {
        return EditorFactory.MailsEditorFactory(
            editModeDelegate.collectMessageIds(messageIds, items),
            folders,
            EditOperationContextImpl(
                editModeDelegate.getFolderIds(messageIds, items),
                editModeDelegate.containsNewsletter(messageIds, items),
                false
            )
        )
    }
}
