/*
 * Prepares WebView support at setup. On API 28 and above it initializes the WebView data directory
 * through a crash handler that can recreate or unlock it, and shows an update dialog if that
 * fails. On every API level it registers a listener that applies the current dark theme setting to
 * each ObservableWebView created. showUpdateDialog is open so subclasses can change the failure
 * response.
 */
package ru.pelraro.setup

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.ui.webview.WebViewLinkProviderImpl
import ru.pelraro.uikit.view.ObservableWebView
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.safeutils.EmptyWebViewErrorAnalytics
import ru.pelraro.webcomponent.utils.RecreateOrUnlockWebViewDirCrashHandler
import ru.pelraro.webcomponent.utils.WebViewCrashHandlerImpl
import ru.pelraro.webcomponent.utils.WebViewUpdateDialogCreatorImpl

open class SetUpWebView : SetUp {
    /**
     * Uses EmptyWebViewErrorAnalytics, so a dialog shown from this path reports nothing.
     */
    protected open fun showUpdateDialog(context: Context) {
        val dialogCreator =
            WebViewUpdateDialogCreatorImpl(EmptyWebViewErrorAnalytics(), WebViewLinkProviderImpl(context))
        dialogCreator.showUpdateDialog(context)
    }

    override fun setUp(app: MailApplication) {
        // Below API 28 the directory step is skipped entirely, but the create listener below is
        // still registered.
        if (SdkUtils.isAtLeastApi28()) {
            val webViewHandler = WebViewCrashHandlerImpl(app)
            // Nothing more is needed on success: the handlers have set the directory already.
            RecreateOrUnlockWebViewDirCrashHandler(app, webViewHandler).initWebViewDataDirectory(onWebViewInitSuccess = {}) {
                // This is the failure callback, which shows the update dialog using the
                // application context.
                showUpdateDialog(app)
            }
        }

        ObservableWebView.setOnCreateListener(object : ObservableWebView.OnCreateListener {
            override fun onCreate(context: Context) {
                DarkThemeUtils(context).applyCurrentSetting()
            }
        })
    }
}
