package ru.pelraro.ui.webview.handler

class ThemePickerUrlHandler(
    private val resultReceiver: ResultReceiver,
) : BaseUrlHandler<ThemePickerUrlHandler.ResultReceiver>(resultReceiver) {

    override fun getPrefixes(): List<String> = listOf("internal-api://theme")

    override fun handleUrl(url: String) {
        val theme = url.substringAfter("theme/")
        resultReceiver.applyTheme(theme)
    }

    interface ResultReceiver {

        fun applyTheme(theme: String)
    }

    companion object
}
