/*
 * Shows a theme picker in an authorized web view and applies the theme the page picks. It adds a
 * URL handler that reports the chosen theme back to this presenter. applyTheme has two steps.
 * First, only if there is an active login, it passes the theme to clearAccountData and sends a
 * mailbox theme update command through the located request arbiter. Then it records the selection
 * in analytics and closes the view.
 */
package ru.pelraro.ui.webview

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.UpdateMailboxThemeCmd
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.ui.webview.handler.ThemePickerUrlHandler
import ru.pelraro.utils.Locator

class ThemePickerPresenterImpl(
        context: Context,
        webViewInteractor: WebViewInteractor,
        private val pickerView: ThemePickerPresenter.View,
        login: String,
        url: String,
        shouldChangeActiveAcc: Boolean,
        private val analytics: MailAppAnalytics,
        universalLinkManager: UniversalLinkManager
) : AuthorizedWebViewPresenterImpl(
        context,
        webViewInteractor,
        pickerView,
        login,
        url,
        universalLinkManager,
        shouldChangeActiveAcc
), ThemePickerPresenter, ThemePickerUrlHandler.ResultReceiver {

    override fun createUrlHandlers(): List<UrlHandler> {
        // Keeps the inherited handlers and appends the theme handler last, so theme results reach
        // this receiver alongside the parent's URL handling.
        return super.createUrlHandlers().toMutableList().apply {
            add(ThemePickerUrlHandler(this@ThemePickerPresenterImpl)) }
    }

    override fun getView(): ThemePickerPresenter.View {
        return pickerView
    }

    override fun getDataManager(): DataManager {
        return CommonDataManager.from(context)
    }

    override fun applyTheme(theme:String) {
        dataManager.activeLogin?.let { login ->
            dataManager.clearAccountData(theme)
            UpdateMailboxThemeCmd(context, login, theme)
                    .execute(Locator.locate(context, RequestArbiter::class.java))
        }
        // These two steps run even when there is no active login, so the choice is still recorded
        // and the picker closes, though no theme update is sent.
        analytics.onThemeSelected(theme)
        view.close()
    }
}
