package ru.pelraro.ui.webview.handler

class PortalUrlHandler(
        receiver: ResultReceiver
): BaseUrlHandler<PortalUrlHandler.ResultReceiver>(receiver) {

    override fun getPrefixes(): List<String> = listOf("portal://")

    override fun handleUrl(url: String) {
        (receiver as ResultReceiver).onPortalUrlHandled(url)
    }

    fun interface ResultReceiver {
        fun onPortalUrlHandled(url: String)
    }
}
