/*
 * A Hilt view model that connects a View to two interactors. Once attached, it observes the load
 * interactor's state flow and turns each state into View calls. loadMailMessage and
 * performMarkOperation forward the held InteractorAccessInvoker, data, with their arguments. A
 * load result reaches the View only through the observed flow.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filled

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MarkOperationsInteractor

@HiltViewModel
class FilledMailViewModel @Inject constructor(private val filledMailInteractor: FilledMailInteractor,
                                              private val markOperationsInteractor: MarkOperationsInteractor) :
        ViewModelWithData<FilledMailViewModel.View, InteractorAccessInvoker>() {

    override fun onAttached(consumer: ViewModel.FlowConsumer<FilledMailViewModel.View>) {
        consumer.observeFlow(filledMailInteractor.stateFlow) {
            // The when covers all four states of the sealed class. Loading only shows the
            // indicator, and each other state shows its content or error before hiding it.
            when (it) {
                is FilledMailInteractor.MailMessageState.Loaded -> {
                    showMessage(it.mailMessageContent)
                    hideLoading()
                }
                FilledMailInteractor.MailMessageState.Loading -> showLoading()
                FilledMailInteractor.MailMessageState.LoadingErrorNoMessage -> {
                    showNoMessageError()
                    hideLoading()
                }
                FilledMailInteractor.MailMessageState.LoadingErrorWithMessage -> {
                    showErrorWithMessage()
                    hideLoading()
                }
            }
        }
    }

    fun loadMailMessage(headerInfo: HeaderInfo, vararg types: SelectMailContent.ContentType) {
        // data is the InteractorAccessInvoker held by ViewModelWithData, passed on so the
        // interactor can run the load within that access.
        filledMailInteractor.loadMailMessage(data, headerInfo, *types)
    }

    fun performMarkOperation(editorFactory: EditorFactory, markOperation: MarkOperation) {
        // Mark operations do not go through the observed state flow, and the mark interactor
        // receives the same invoker held as data.
        markOperationsInteractor.markMessage(data, editorFactory, markOperation)
    }

    /**
     * These are the callbacks that the flow observer in onAttached invokes, and showMessage
     * receives the content carried by Loaded.
     */
    interface View {
        fun showLoading()
        fun hideLoading()
        fun showErrorWithMessage()
        fun showNoMessageError()
        fun showMessage(mailContent: MailMessageContent)
    }
}
