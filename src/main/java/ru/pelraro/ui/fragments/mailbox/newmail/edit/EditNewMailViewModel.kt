/*
 * Hilt-injected view model that sends load requests to the interactor and relays the interactor's
 * view states to the attached View. onAttached subscribes to the interactor's event flow through
 * the consumer. loadParams passes the stored access invoker together with the id, so results come
 * back through that subscription rather than as a return value.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.edit

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import ru.pelraro.util.log.Log

@HiltViewModel
internal class EditNewMailViewModel @Inject constructor(
    private val interactor: EditNewMailInteractor
) : ViewModelWithData<EditNewMailViewModel.View, InteractorAccessInvoker>() {

    override fun onAttached(consumer: ViewModel.FlowConsumer<EditNewMailViewModel.View>) {
        consumer.observeFlow(interactor.eventFlow) { state ->
            when (state) {
                EditNewMailInteractor.ViewState.ParamsLoadingError -> {
                    showParamsLoadingError()
                }
                is EditNewMailInteractor.ViewState.ParamsLoaded -> {
                    showParams(state.params)
                }
                // The initial state needs no View call, but it is still logged below like the
                // other states.
                EditNewMailInteractor.ViewState.InitialState -> Unit
            }
            log.d("state is $state")
        }
    }

    fun loadParams(paramsId: Long) {
        // Nothing is returned here; the outcome appears later as a ParamsLoaded or
        // ParamsLoadingError state on the observed flow.
        interactor.loadSendMessagePersistParams(data, paramsId)
    }

    interface View {
        fun showParams(params: SendMessagePersistParamsImpl)
        fun showParamsLoadingError()
    }

    companion object {
        private val log = Log.getLog("EditNewMailViewModel")
    }

}
