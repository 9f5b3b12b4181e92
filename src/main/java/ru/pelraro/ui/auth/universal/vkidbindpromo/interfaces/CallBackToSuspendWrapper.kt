package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces

interface CallBackToSuspendWrapper<ResponseType> {

    interface ApiInvoker<ResponseType> {
        fun invokeApi(callback: SuspendCallback<ResponseType>)
    }

    /**
     * Completion side of ApiInvoker. The error is untyped, so any value may be passed.
     */
    interface SuspendCallback<ResponseType> {
        fun onSuccess(value: ResponseType)
        fun onError(error: Any)
    }
}
