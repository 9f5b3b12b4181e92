package ru.pelraro.portal.app.adapter.web.handler

import ru.pelraro.webcomponent.handler.BaseUrlHandler

class InternalApiUrlHandler(receiver: ResultReceiver) : BaseUrlHandler<InternalApiUrlHandler.ResultReceiver>(receiver) {

    private val urls = listOf("internal-api://")

    override fun getPrefixes() = urls

    override fun handleUrl(url: String) {
        getResultReceiver()?.onInternalApiUrlHandled(url)
    }

    companion object

    interface ResultReceiver {
        fun onInternalApiUrlHandled(url: String)
    }
}
