/*
 * Hilt view model that passes the plate view's reads and writes to RelevantPlateInteractor and,
 * once bound, renders each emitted view state on the View.
 */
package ru.pelraro.ui.fragments.mailbox.plates.relevant

import dagger.hilt.android.lifecycle.HiltViewModel

import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.util.log.Log
import javax.inject.Inject

@HiltViewModel
class RelevantPlateViewModel @Inject constructor(
    private val interactor: RelevantPlateInteractor
) : ViewModel<RelevantPlateViewModel.View>() {

    interface View {
        fun render(viewState: RelevantPlateInteractor.RelevantPlateViewState)
    }

    override fun bind(consumer: ViewModel.FlowConsumer<RelevantPlateViewModel.View>) {
        // Each state emitted by the interactor's flow is logged and then passed to render on the
        // bound View.
        consumer.observeFlow(interactor.viewState) {
            log.i("RelevantPlateViewModel visibility: ${interactor.viewState}")
            render(it)
        }
    }

    fun isInitialIsNewSet(): Boolean{
        return interactor.isInitialIsNewSet()
    }

    fun isSmartSortMailings(): Boolean {
        return interactor.isSmartSortMailings()
    }

    fun isNew(): Boolean {
        return interactor.isNew()
    }

    fun setNew(isNew: Boolean) {
        interactor.setNew(isNew)
    }

    fun setVisible(isVisible: Boolean) {
        interactor.setVisible(isVisible)
    }

    /**
     * Logger shared by all instances through the private companion.
     */
    private companion object {
        private val log = Log.getLog("RelevantPlateViewModel")
    }
}
