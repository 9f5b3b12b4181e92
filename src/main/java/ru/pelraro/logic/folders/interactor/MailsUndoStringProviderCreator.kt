/*
 * Creates the mail undo text provider for the given number of affected items.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.ui.fragments.mailbox.MailsUndoStringProvider
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider

class MailsUndoStringProviderCreator : UndoStringProviderCreator {
    override fun createUndoStringProvider(count: Int): UndoStringProvider {
        return MailsUndoStringProvider(count)
    }
}
