package ru.pelraro.ui.webview.handler

class InternalApiUrlHandler(
        receiver: ResultReceiver
) : BaseUrlHandler<InternalApiUrlHandler.ResultReceiver>(receiver) {

    override fun getPrefixes(): List<String> = listOf(PREFIX)

    override fun handleUrl(url: String) {
        (receiver as ResultReceiver).onInternalApiUrlHandled(url)
    }

    interface ResultReceiver {
        fun onInternalApiUrlHandled(url: String)
    }

    companion object {
        private const val PREFIX = "internal-api://"
    }

}
