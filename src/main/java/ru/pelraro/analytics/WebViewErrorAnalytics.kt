/*
 * Declares the events for the WebView error dialog and the Gecko install flow, with enums that
 * carry the exact strings to send.
 */
package ru.pelraro.analytics

interface WebViewErrorAnalytics {

    fun webViewErrorDialogShown()
    fun webViewErrorButtonClicked(buttonType: ButtonType)
    fun webViewErrorButtonShown(buttonType: ButtonType)
    fun geckoInstallResult(result: Result)
    fun geckoIsNotAvailableForInstaller(installer: String?)
    fun webViewErrorTabsOpened()

    /**
     * Implementations send analyticsName, not the constant name, so renaming a constant keeps the
     * reported value.
     */
    enum class ButtonType(val analyticsName: String) {
        CLOSE("close"),
        OPEN_INSTRUCTION("open_instruction"),
        OPEN_TABS("open_tabs"),
        DOWNLOAD_GECKO("download_gecko")
    }

    enum class Result(val analyticsName: String) {
        SUCCESS("success"),
        ERROR("error"),
        CANCELED("canceled")
    }
}
