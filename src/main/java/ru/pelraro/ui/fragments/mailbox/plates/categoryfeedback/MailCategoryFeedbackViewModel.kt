/*
 * Holds category-feedback state for one delegate and forwards its calls to
 * MailCategoryFeedbackInteractor. Once attached, it feeds the interactor's view state into
 * renderState and its result flow into setPlateVisible. Params supplies the accessor that
 * onDataInitialized attaches to the interactor. Apart from the plateShown flag, every query and
 * command reads or changes interactor state.
 */
package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import ru.pelraro.util.log.Log

@HiltViewModel
internal class MailCategoryFeedbackViewModel @Inject constructor(
    private val interactor: MailCategoryFeedbackInteractor
) : ViewModelWithData<MailCategoryFeedbackViewModel.ViewDelegate, MailCategoryFeedbackViewModel.Params>() {

    /**
     * Kept here rather than in the interactor; the delegate sets it after logging the shown event.
     */
    private var plateShown: Boolean = false

    override fun onAttached(consumer: ViewModel.FlowConsumer<MailCategoryFeedbackViewModel.ViewDelegate>) {
        consumer.observeFlow(interactor.observeViewState()) {
            log.i("MailCategoryFeedbackViewModel State: ${interactor.observeViewState()}")
            renderState(it)
        }
        consumer.observeFlow(interactor.observeResult()) {
            log.i("MailCategoryFeedbackViewModel Visibility: ${interactor.observeResult()}")
            setPlateVisible(it)
        }
    }

    fun reset() {
        interactor.reset()
        interactor.setVisible(false)
    }

    fun isFeedbackSent(): Boolean {
        return interactor.isFeedbackSent()
    }

    fun hasHeaderInfo(): Boolean = interactor.isInProgress()

    fun isNewHeader(): Boolean = interactor.isNewCategory()

    fun isPlateShown(): Boolean = plateShown

    override fun onDataInitialized(data: Params) {
        interactor.attachAccessor(data.accessor)
    }

    fun clearPending() {
        interactor.cancelPending()
    }

    override fun onCleared() {
        interactor.loadCategories()
        super.onCleared()
    }

    /**
     * YES sends the message's category with the flag false, and NO sends an empty category with
     * the flag true.
     */
    fun sendConfirmation(confirmAction: ConfirmAction, category: String, messageId: String) {
        when (confirmAction) {
            ConfirmAction.YES -> interactor.sendFeedback(category, messageId, false)
            ConfirmAction.NO -> interactor.sendFeedback("", messageId, true)
        }
    }

    fun setHeaderNew(isNew: Boolean) {
        interactor.setIsNew(isNew)
    }

    fun setPlateShown(shown: Boolean) {
        plateShown = shown
    }

    /**
     * Sets the interactor's visible flag, which reset clears again.
     */
    fun startPending() {
        interactor.setVisible(true)
    }

    data class Params(val accessor: InteractorAccessInvoker)

    interface ViewDelegate {
        fun setPlateVisible(isVisible: Boolean)
        fun renderState(viewState: MailCategoryFeedbackInteractor.MailCategoryFeedbackViewState)
    }

    enum class ConfirmAction {
        YES, NO
    }

    companion object {
        private val log = Log.getLog("MailCategoryFeedbackViewModel")
    }
}
