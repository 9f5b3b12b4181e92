/*
 * Builds the mail editor factory for a selection. The edit mode delegate collects the message ids,
 * the folder ids and whether the selection contains a newsletter from the selected ids and the
 * listed items.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.EditOperationContextImpl
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.ui.fragments.mailbox.EditModeDelegate

class MailsEditorFactoryCreator : EditorFactoryCreator {
    override fun createEditorFactory(
        items: List<MailListItem<*>>,
        messageIds: List<String>,
        folders: List<MailBoxFolder>,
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
