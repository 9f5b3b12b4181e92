/*
 * Contract for building an EmptyStateDelegate from a factory, the current folder and a
 * pull-for-action dispatcher. Folder and dispatcher are nullable, so an implementation must handle
 * either being absent.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher

interface EmptyStateDelegateCreator {

    fun createEmptyStateDelegate(
        emptyStateDelegateFactory: EmptyStateDelegateFactory,
        folder: MailBoxFolder?,
        pullForActionDispatcher: PullForActionDispatcher?
    ): EmptyStateDelegate
}
