package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.ui.fragments.mailbox.EditModeDelegate

/**
 * Separates how an EditorFactory is built from the selection, so the build can differ per
 * implementation.
 */
interface EditorFactoryCreator {
    fun createEditorFactory(
        items: List<CommonDataManager.MailItemTransactionListener.Item>,
        messageIds: MutableList<Long>,
        folders: MutableList<Long>,
        editModeDelegate: EditModeDelegate
    ): EditorFactory
}
