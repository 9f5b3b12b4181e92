/*
 * Loads message content through DataManager inside the access scope that the given accessor
 * provides. Each outcome reported to the listener is mapped to a state and assigned to stateFlow,
 * so observers receive the result asynchronously.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filled

import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.MutableEventFlow

class FilledMailInteractorImpl(private val dataManager: DataManager) : FilledMailInteractor {
    override val stateFlow: MutableEventFlow<FilledMailInteractor.MailMessageState> = MutableEventFlow()

    override fun loadMailMessage(accessor: InteractorAccessInvoker, headerInfo: HeaderInfo, vararg types: SelectMailContent.ContentType) {
        // The load starts only inside runWithAccess, and the lambda's argument is passed to
        // DataManager as its first parameter.
        accessor.runWithAccess {
            // DataManager hands back a call object through Callback, and call.call registers the
            // listener that receives exactly one of the outcomes below.
            dataManager.loadMessageAttachments(it, headerInfo, DataManager.Callback { call ->
                call.call(object: DataManager.GetMailMessageListener {
                    override fun onMessageNotFound() {
                        // Only onMessageContentReceived produces Loaded. A missing message and
                        // onError both emit LoadingErrorWithMessage.
                        stateFlow.value = FilledMailInteractor.MailMessageState.LoadingErrorWithMessage
                    }

                    override fun onMessageContentReceived(content: MailMessageContent) {
                        // This is the one path that wraps the received content in Loaded.
                        stateFlow.value = FilledMailInteractor.MailMessageState.Loaded(content)
                    }

                    override fun onError() {
                        stateFlow.value = FilledMailInteractor.MailMessageState.LoadingErrorWithMessage
                    }
                })
            }, RequestInitiator.MANUAL, * types)
        }
    }
}
