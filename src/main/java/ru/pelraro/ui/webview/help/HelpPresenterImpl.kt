/*
 * Help page presenter that extends the authorized web view presenter, listens for
 * SEND_ME_ADS_TOGGLED web events and passes the flag to the view.
 */
package ru.pelraro.ui.webview.help

import android.content.Context
import org.json.JSONObject
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.ui.webview.AuthorizedWebViewPresenterImpl
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.util.log.Log

class HelpPresenterImpl(
    context: Context,
    webViewInteractor: WebViewInteractor,
    override val view: HelpPresenter.View,
    url: String,
    login: String?,
    universalLinkManager: UniversalLinkManager,
) : AuthorizedWebViewPresenterImpl(
    context,
    webViewInteractor,
    view,
    login,
    url,
    universalLinkManager),
    HelpPresenter {

    override fun observeWebEvents() {
        // Calling super first keeps the base class's own event observation in place.
        super.observeWebEvents()
        webViewInteractor.webEventsInterface.addListener("SEND_ME_ADS_TOGGLED") { dataString ->
            try {
                // Data such as {"value":true} calls setSendMeAds(true); malformed JSON or a
                // missing or non-boolean value is logged and dropped.
                val json = JSONObject(dataString)
                view.setSendMeAds(json.getBoolean("value"))

            } catch (e: Exception) {
                Log.getLog("HelpPresenterImpl").e("cant parse event data $dataString", e)
            }
        }
    }
}
