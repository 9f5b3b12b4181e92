/*
 * Web view fragment that builds its presenter and web view wrapper through factories looked up by
 * the app unique ID in its arguments. The presenter receives the start URL and the activity's dark
 * theme state as night mode. Back presses go to the presenter through a callback tied to the view
 * lifecycle. close() disables that callback before repeating the back press, so the activity
 * handles it instead.
 */
package ru.pelraro.portal.app.adapter.web.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import ru.pelraro.portal.app.adapter.web.configurator.UserAgentConfiguratorFactoryCreator
import ru.pelraro.portal.app.adapter.web.presenter.PresenterFactoryCreator
import ru.pelraro.portal.app.adapter.web.wrapper.WrapperFactoryCreator
import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.web.wrapper.WebViewWrapper
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter
import ru.pelraro.webcomponent.ui.AbstractAuthorizedWebViewFragment

open class BaseWebAuthFragment : AbstractAuthorizedWebViewFragment<AuthorizedWebViewPresenter, WebViewWrapper>() {
	companion object {
		const val EXTRA_URL = "extra_url"
		const val EXTRA_APP_UNIQUE_ID = "extra_app_unique_id"

		/**
		 * При установленном значении 'true' - показывает лоадер
		 *
		 * Используется совместно с [newInstance]
		 */
		const val EXTRA_SHOW_LOADER = "show_loader_key"

		fun newInstance(
			url: String,
			appUniqueId: String,
			args: Bundle = Bundle(),
			showLoader: Boolean = false,
		): BaseWebAuthFragment {
			val fragment = BaseWebAuthFragment()

			// Writes into the passed bundle, so same-named keys in args are overwritten and the
			// caller's bundle is changed.
			with(args) {
				putString(EXTRA_URL, url)
				putString(EXTRA_APP_UNIQUE_ID, appUniqueId)
				putBoolean(EXTRA_SHOW_LOADER, showLoader)
			}

			fragment.arguments = args

			return fragment
		}
	}

	override fun createPresenter(context: Context, webViewWrapper: WebViewWrapper): AuthorizedWebViewPresenter =
		PresenterFactoryCreator
		.create(getAppUniqueId(), context)
		.createPresenterWithNightMode(this, webViewWrapper, getUrl(), isDarkTheme())

	/**
	 * Builds a user agent configurator for this webView, then wraps the view with it; both
	 * factories are chosen by app ID.
	 */
	override fun createWebViewWrapper(webView: WebView?): WebViewWrapper {
		val webConfigurator =
		UserAgentConfiguratorFactoryCreator.createFactory(requireContext(), getAppUniqueId())
		.createConfigurator(webView)
		return WrapperFactoryCreator.createFactory(getAppUniqueId()).createWebViewWrapper(webView, webConfigurator)
	}

	override fun initViews(view: View) {
	}

	protected fun getAppUniqueId(): String {
		val appUniqueId = arguments?.getString(EXTRA_APP_UNIQUE_ID, "")
		// A missing key yields the default "", so absent and blank IDs both throw
		// IllegalStateException.
		check(!appUniqueId.isNullOrBlank()) { "You must provide a unique app id in arguments or override this method" }
		return appUniqueId
	}

	/**
	 * Returns "" when the arguments lack the URL, and null only when there are no arguments at
	 * all.
	 */
	protected fun getUrl(): String? = arguments?.getString(EXTRA_URL, "")

	/**
	 * Флаг тёмной темы активности, передаётся в презентер как ночной режим веба
	 */
	protected fun isDarkTheme() = DarkThemeUtils.isDarkThemeEnabled(requireActivity())

	private val backPressedCallback = object : OnBackPressedCallback(true) {
		override fun handleOnBackPressed() {
			presenter.onBackPressed()
		}
	}

	override fun close() {
		super.close()
		// Without disabling first, the repeated back press would reach this callback again and go
		// back into the presenter.
		backPressedCallback.isEnabled = false
		activity?.onBackPressed()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
	}
}
