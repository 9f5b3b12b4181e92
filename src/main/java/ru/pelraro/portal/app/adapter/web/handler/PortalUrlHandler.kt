package ru.pelraro.portal.app.adapter.web.handler

import ru.pelraro.webcomponent.handler.BaseUrlHandler

class PortalUrlHandler(receiver: ResultReceiver) : BaseUrlHandler<PortalUrlHandler.ResultReceiver>(receiver) {

    private val urls = listOf("portal://")

    override fun getPrefixes() = urls

    /**
     * The full url, scheme included, is passed to the receiver unparsed.
     */
    override fun handleUrl(url: String) {
        getResultReceiver()?.onPortalUrlHandled(url)
    }

    interface ResultReceiver {
        fun onPortalUrlHandled(url: String)
    }
}
