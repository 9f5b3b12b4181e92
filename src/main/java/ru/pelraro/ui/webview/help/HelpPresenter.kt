/*
 * Help presenter contract whose view can also receive the send-me-ads flag.
 */
package ru.pelraro.ui.webview.help

import ru.pelraro.ui.webview.AuthorizedWebViewPresenter

interface HelpPresenter : AuthorizedWebViewPresenter {

    interface View : AuthorizedWebViewPresenter.View {

        fun setSendMeAds(sendMeAds: Boolean)
    }
}
