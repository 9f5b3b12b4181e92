package ru.pelraro.utils.safeutils

/**
 * Reports none of the events; used where the WebView update dialog is shown before analytics is
 * set up.
 */
class EmptyWebViewErrorAnalytics : WebViewErrorAnalytics {
    override fun onUpdateDialogShown() = Unit

    override fun onUpdateDialogPositiveClicked() = Unit

    override fun onUpdateDialogNegativeClicked() = Unit

    override fun onUpdateDialogNeutralClicked() = Unit

    override fun onUpdateDialogCancelled() = Unit

    override fun onCreatingErrorToastShown() = Unit

    override fun webViewCreatingError() = Unit
}
