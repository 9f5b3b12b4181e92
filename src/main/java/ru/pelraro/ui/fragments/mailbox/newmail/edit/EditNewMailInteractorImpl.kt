/*
 * Loads saved send-message parameters through the data manager and turns its listener callbacks
 * into view states. The request runs inside the accessor's runWithAccess block. The data manager
 * hands back a call object, which is invoked with a listener whose success and error callbacks
 * each set the value of eventFlow.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.edit

import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.MutableEventFlow

internal class EditNewMailInteractorImpl(
    private val dataManager: DataManager
) : EditNewMailInteractor {

    override val eventFlow = MutableEventFlow<EditNewMailInteractor.ViewState>()

    override fun loadSendMessagePersistParams(accessor: InteractorAccessInvoker, persistParamsId: Long) {
        accessor.runWithAccess {
            dataManager.loadMessageById(persistParamsId) { call ->
                call.call(object : DataManager.GetSendMessagePersistParamListener {
                    override fun onSendParamsLoaded(params: SendMessagePersistParamsImpl) {
                        eventFlow.value = EditNewMailInteractor.ViewState.ParamsLoaded(params)
                    }

                    override fun onError() {
                        // The error callback carries no detail, so observers only learn that
                        // loading failed.
                        eventFlow.value = EditNewMailInteractor.ViewState.ParamsLoadingError
                    }
                })
            }
        }
    }
}
