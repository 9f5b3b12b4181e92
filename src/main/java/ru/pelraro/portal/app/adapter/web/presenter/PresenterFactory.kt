/*
 * Contract for building an AuthorizedWebViewPresenter from a view, a web view wrapper and an
 * optional URL; a second variant also takes a night mode flag.
 */
package ru.pelraro.portal.app.adapter.web.presenter

import ru.pelraro.web.wrapper.WebViewWrapper
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

interface PresenterFactory {
    fun createPresenter(view: AuthorizedWebViewPresenter.View, webViewWrapper: WebViewWrapper, url: String?)
            : AuthorizedWebViewPresenter

    fun createPresenterWithNightMode(view: AuthorizedWebViewPresenter.View, webViewWrapper: WebViewWrapper, url: String?, isNightModeEnabled: Boolean)
            : AuthorizedWebViewPresenter
}
