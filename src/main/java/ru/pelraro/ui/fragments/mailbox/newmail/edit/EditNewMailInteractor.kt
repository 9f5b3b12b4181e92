/*
 * Contract for loading saved send-message parameters by id and reporting the result as one of
 * three states on an event flow.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.edit

import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.MutableEventFlow

interface EditNewMailInteractor {
    fun loadSendMessagePersistParams(accessor: InteractorAccessInvoker, persistParamsId: Long)

    /**
     * Results arrive here, because the load method returns nothing.
     */
    val eventFlow: MutableEventFlow<ViewState>

    sealed class ViewState {
        object InitialState : ViewState()
        object ParamsLoadingError : ViewState()
        data class ParamsLoaded(val params: SendMessagePersistParamsImpl) : ViewState()
    }
}
