/*
 * Lets callers choose how an EditorFactory is built from list items, message ids, folders and an
 * EditModeDelegate; CommonEditorFactoryCreator is one implementation.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.ui.fragments.mailbox.EditModeDelegate

interface EditorFactoryCreator {
    fun createEditorFactory(
        items: List<MailListItem<*>>,
        messageIds: List<String>,
        folders: List<MailBoxFolder>,
        editModeDelegate: EditModeDelegate
    ): EditorFactory
}
