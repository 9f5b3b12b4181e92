package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces

interface CallBackToSuspendWrapper<ResponseType> {
    suspend fun invokeWithCallBack(apiInvoker: ApiInvoker<ResponseType>): ResponseType

    interface ApiInvoker<ResponseType> {
        fun doLongAction(suspendCallback: SuspendCallback<ResponseType>)
    }

    /**
     * Completion side of ApiInvoker. An error is delivered as a value of the response type too.
     */
    interface SuspendCallback<ResponseType> {
        fun onSuccess(value: ResponseType)
        fun onError(value: ResponseType)
    }
}
