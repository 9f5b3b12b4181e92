/*
 * Builds a CommonEditorFactory by asking the EditModeDelegate to derive each input from the same
 * messageIds and items: the folder ids and newsletter flag for the edit context, the MailMessage
 * ids, the thread ids and the MetaThread items, with the folders list passed straight through.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.EditOperationContextImpl
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.ui.fragments.mailbox.EditModeDelegate

class CommonEditorFactoryCreator : EditorFactoryCreator {

    override fun createEditorFactory(
        items: List<MailListItem<*>>,
        messageIds: List<String>,
        folders: List<MailBoxFolder>,
        editModeDelegate: EditModeDelegate
    ) = EditorFactory.CommonEditorFactory(
        EditOperationContextImpl(
            editModeDelegate.getFolderIdsOfItems(messageIds, items),
            editModeDelegate.hasNewsletter(messageIds, items)
        ),
        editModeDelegate.collectIdsOfClass(
            MailMessage::class.java,
            messageIds,
            items
        ), editModeDelegate.collectThreadIds(
            messageIds,
            items
        ),
        editModeDelegate.filterItems(
            MetaThread::class.java,
            messageIds,
            items
        ), folders
    )
}
