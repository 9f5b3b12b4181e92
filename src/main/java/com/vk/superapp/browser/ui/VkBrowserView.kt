package com.vk.superapp.browser.ui

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebSubscriptionInfo
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.delegates.VkUiBrowserPresenter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * The browser screen of one opened mini app: its web view, the presenter behind it and the bridge
 * that answers the page. The screen's actions and dialog callbacks work through it.
 */
internal class VkBrowserView(
    val context: Context,
    val presenter: VkUiBrowserPresenter,
    val browser: JsVkBrowserCoreBridge,
    private val webView: WebView
) {
    /** Subscriptions that live as long as the screen's view. */
    val disposables: CompositeDisposable
        get() = presenter.view.disposables

    /** Set when the user was sent to the subscription settings from a subscription box. */
    var pendingSubscriptionSettings = false
    var pendingSubscriptionInfo: WebSubscriptionInfo? = null
    var pendingJsMethodType: JsApiMethodType? = null

    /** The fragment (after '#') of the page the web view shows. */
    val fragmentFromUrl: String?
        get() = webView.url?.let { Uri.parse(it).fragment }

    /** The JSON result of a plain successful call. */
    fun getSuccessResult(): JSONObject = BaseWebBridge.createSuccessData()

    /** Opens the action menu of the mini app, with no item filtered out. */
    fun showMenuPopup() = presenter.view.showActionMenu(emptyList())

    /** Lets the user pick friends to invite into the game. */
    fun showInviteBox(app: WebApiApplication) = superappUiRouter.openGameFriendsList(app, null)

    /** Tells the user, after the discount sheet was closed unanswered, where the offer stays. */
    fun showPersonalDiscountTooltip() =
        superappUiRouter.showToast(context.getString(R.string.vk_apps_personal_discount_tooltip))

    /**
     * Loads the app's page again (the address to load, else the app's own) with the presenter's
     * headers; [clearHistory] also drops the pages visited before it.
     */
    fun loadUrl(clearHistory: Boolean) {
        val url = presenter.urlToLoad ?: presenter.optionalApp()?.webViewUrl ?: return
        webView.loadUrl(url, presenter.headers.orEmpty())
        if (clearHistory) webView.clearHistory()
    }

    /** Where the personal discount sheet was opened from. */
    enum class PromoSource {
        GROUP_SNACKBAR
    }
}
