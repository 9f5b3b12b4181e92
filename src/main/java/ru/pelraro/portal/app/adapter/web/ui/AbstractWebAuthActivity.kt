/*
 * Hosts an authorized web view fragment in an activity. The subclass creates the fragment, and
 * this class inflates the layout, colors the status bar and places the fragment into the
 * container. The URL, app ID and title come from intent extras under the companion keys.
 */
package ru.pelraro.portal.app.adapter.web.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.R
import ru.pelraro.ui.utils.StatusBarUtils
import ru.pelraro.web.wrapper.WebViewWrapper
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter
import ru.pelraro.webcomponent.ui.AbstractAuthorizedWebViewFragment

abstract class AbstractWebAuthActivity<P : AuthorizedWebViewPresenter, W : WebViewWrapper, F : AbstractAuthorizedWebViewFragment<P, W>> : AppCompatActivity() {
	companion object {
		const val EXTRA_URL = "extra_url"
		const val EXTRA_APP_ID = "extra_app_id"
		const val EXTRA_TOOLBAR_TITLE = "extra_toolbar_title"
	}

	open fun getLayoutId(): Int = R.layout.activity_web_auth

	/**
	 * Throws IllegalStateException when the extra is missing or blank, so callers get a non-blank
	 * ID.
	 */
	protected fun getAppId(): String {
		val appUniqueId = intent.getStringExtra(EXTRA_APP_ID)
		check(!appUniqueId.isNullOrBlank()) { "You must provide the app ID" }
		return appUniqueId
	}

	protected fun getToolbarTitle(): String = intent.getStringExtra(EXTRA_TOOLBAR_TITLE) ?: ""

	protected fun getUrl(): String {
		val url = intent.getStringExtra(EXTRA_URL)
		check(!url.isNullOrBlank()) { "You must provide a url" }
		return url
	}

	abstract fun createFragment(): AbstractAuthorizedWebViewFragment<P, W>

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		this.setContentView(getLayoutId())

		setupStatusBar()

		// After recreation the fragment manager restores the earlier fragment, so a new one is
		// added only on first creation to avoid a second instance.
		if (null == savedInstanceState) {
			replaceFragment(createFragment())
		}
	}

	protected open fun setupStatusBar() {
		StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, StatusBarUtils.getStatusBarColorRes()))
	}

	private fun replaceFragment(fragment: Fragment) {
		val ft = supportFragmentManager.beginTransaction()
		ft.replace(R.id.container, fragment)
		// Does not throw if state was already saved, but the transaction may then be lost.
		ft.commitAllowingStateLoss()
	}
}
