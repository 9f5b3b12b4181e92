/*
 * Connects a mark-spam confirmation view to its interactor. The view calls markSpam, which only
 * forwards its arguments; results come back through the interactor's two flows that bind observes.
 * A Boolean state flow switches the progress indicator, and an event flow is turned into close,
 * dialog or undoable-operation calls on the View. The interactor gets its InteractorAccessInvoker
 * when the base class initializes data.
 */
package ru.pelraro.ui.dialogs.spam

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.logic.cmd.UndoPreparedListener
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider

@HiltViewModel
class ConfirmMarkSpamViewModel @Inject constructor(
    private val interactor: ConfirmMarkSpamInteractor
) : ViewModelWithData<ConfirmMarkSpamViewModel.View, InteractorAccessInvoker>() {

    /**
     * Contract for the bound consumer, whose methods are called from the flow handlers in bind.
     */
    interface View {
        fun close()
        fun showSpamDialog(spamDialog: SpamDialog)
        fun hideProgress()
        fun showProgress()
        fun submitUndoableSpamOperation(
            editorFactory: EditorFactory,
            undoStringProvider: UndoStringProvider,
            listener: UndoPreparedListener,
        )
    }

    override fun bind(consumer: ViewModel.FlowConsumer<ConfirmMarkSpamViewModel.View>) {
        // The state flow carries a Boolean: true shows progress and false hides it, so the
        // indicator follows the interactor's latest state.
        consumer.observeFlow(interactor.stateFlow) { isInProgress ->
            if (isInProgress) showProgress() else hideProgress()
        }
        // Exit is matched by equality and the other events by type, and each event's payload goes
        // straight to the matching View call.
        consumer.observeFlow(interactor.eventFlow) { event ->
            when (event) {
                ConfirmMarkSpamInteractor.Event.Exit -> {
                    close()
                }
                is ConfirmMarkSpamInteractor.Event.ShowSpamDialog -> {
                    showSpamDialog(event.spamDialog)
                }
                is ConfirmMarkSpamInteractor.Event.SubmitUndoableSpamOperation -> {
                    submitUndoableSpamOperation(
                        editorFactory = event.factory,
                        undoStringProvider = event.undoStringProvider,
                        listener = event.listener
                    )
                }

            }
        }
    }

    override fun onDataInitialized(data: InteractorAccessInvoker) {
        super.onDataInitialized(data)
        // The interactor receives the same invoker passed to initData, after the base class has
        // had it first.
        interactor.attachAccessor(data)
    }

    /**
     * Returns nothing, since the outcome arrives later as events on the flows observed in bind.
     */
    fun markSpam(
        factory: EditorFactory,
        shouldShowRemoveDialog: Boolean,
        undoStringProvider: UndoStringProvider,
        listener: UndoPreparedListener
    ) {
        interactor.markSpam(
            factory = factory,
            shouldShowRemoveDialog = shouldShowRemoveDialog,
            undoStringProvider = undoStringProvider,
            listener = listener
        )
    }

}
