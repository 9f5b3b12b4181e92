package ru.pelraro.portal.app.adapter.web.handler

import ru.pelraro.webcomponent.handler.BaseUrlHandler

class CloseUrlHandler(receiver: ResultReceiver) : BaseUrlHandler<CloseUrlHandler.ResultReceiver>(receiver) {

    private val urls = listOf("internal-api://close")

    override fun getPrefixes() = urls

    /**
     * The url itself is ignored, and any matching url just closes.
     */
    override fun handleUrl(url: String) {
        getResultReceiver()?.onClose()
    }

    companion object

    interface ResultReceiver {
        fun onClose()
    }
}
