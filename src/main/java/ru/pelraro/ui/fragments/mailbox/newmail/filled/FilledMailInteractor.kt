/*
 * Describes loading a mail message's content and publishing progress through stateFlow as
 * MailMessageState values. loadMailMessage returns nothing, so callers learn the outcome only by
 * observing the flow.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filled

import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.MutableEventFlow

interface FilledMailInteractor {
    val stateFlow: MutableEventFlow<MailMessageState>

    fun loadMailMessage(
        accessor: InteractorAccessInvoker,
        headerInfo: HeaderInfo,
        vararg types: SelectMailContent.ContentType
    )


    /**
     * Loaded carries the received content, and the other three states are singletons for loading
     * and two kinds of error.
     */
    sealed class MailMessageState {
        class Loaded(val mailMessageContent: MailMessageContent) : MailMessageState()

        object Loading : MailMessageState()

        object LoadingErrorNoMessage: MailMessageState()

        object LoadingErrorWithMessage: MailMessageState()
    }
}
