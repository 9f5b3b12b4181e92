package ru.pelraro.portal.app.adapter.web.ui

import android.content.Context
import android.os.Bundle
import ru.pelraro.portal.app.adapter.web.presenter.PresenterFactoryCreator
import ru.pelraro.web.wrapper.WebViewWrapper
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

/**
 * Web фрагмент без аутентификации
 */
open class WebNoAuthFragment : BaseWebAuthFragment() {

	/**
	 * Uses the plain factory path: no auth info, empty params, cookies and trusted-URL resolver,
	 * and no night mode. It builds a new wrapper from webView instead of using the passed
	 * webViewWrapper.
	 */
	override fun createPresenter(context: Context, webViewWrapper: WebViewWrapper): AuthorizedWebViewPresenter =
		PresenterFactoryCreator
		.create(getAppUniqueId(), context)
		.createPresenter(this, createWebViewWrapper(webView), getUrl())

	companion object {
		// Same argument keys as the base factory, but returns the no-auth type.
		fun newInstance(
			url: String,
			appUniqueId: String,
			args: Bundle = Bundle(),
			showLoader: Boolean = false,
		): WebNoAuthFragment {
			val fragment = WebNoAuthFragment()

			with(args) {
				putString(EXTRA_URL, url)
				putString(EXTRA_APP_UNIQUE_ID, appUniqueId)
				putBoolean(EXTRA_SHOW_LOADER, showLoader)
			}

			fragment.arguments = args

			return fragment
		}
	}
}
