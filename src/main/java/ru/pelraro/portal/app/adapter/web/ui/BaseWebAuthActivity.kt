/*
 * Shows a web page under a custom toolbar and picks an authorized or unauthenticated fragment from
 * intent extras. The companion helpers store the URL, app ID, title, auth flag and a comma-joined
 * option list, which the lifecycle methods later read back. Options drive the UI: show_loader goes
 * to the fragment, share reveals a share menu item, and close reveals a close cross in place of
 * the up arrow. Up and close both finish the activity. Share sends an analytics event before
 * sharing the start URL.
 */
package ru.pelraro.portal.app.adapter.web.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import ru.pelraro.portal.app.adapter.R
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.ui.toolbar.CustomToolbar
import ru.pelraro.utils.IntentUtils
import ru.pelraro.web.wrapper.WebViewWrapper
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

open class BaseWebAuthActivity : AbstractWebAuthActivity<AuthorizedWebViewPresenter, WebViewWrapper, BaseWebAuthFragment>() {
	override fun getLayoutId(): Int = R.layout.activity_web_auth_with_toolbar

	companion object {
		private const val EXTRA_WITH_AUTH = "extra_with_auth"
		private const val EXTRA_OPTIONS = "extra_options"

		/**
		 * Options are joined with commas and split again by hasOption, so an option must not
		 * contain a comma. NEW_TASK lets a non-activity context start the screen, and CLEAR_TOP
		 * removes activities above an existing instance in the task.
		 */
		fun buildIntent(
			context: Context,
			url: String,
			withAuth: Boolean,
			appId: String = "PortalApp",
			title: String = "",
			options: List<String> = emptyList(),
		): Intent = Intent(context, BaseWebAuthActivity::class.java).apply {
			putExtra(EXTRA_URL, url)
			putExtra(EXTRA_APP_ID, appId)
			putExtra(EXTRA_TOOLBAR_TITLE, title)
			putExtra(EXTRA_WITH_AUTH, withAuth)
			putExtra(EXTRA_OPTIONS, options.joinToString(","))
			this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		}

		fun launchIntent(context: Context, intent: Intent) {
			context.startActivity(intent)
		}

		fun startWithAuth(
			context: Context,
			url: String,
			appId: String = "PortalApp",
			title: String = "",
			options: List<String> = emptyList(),
		) {
			launchIntent(context, buildIntent(context, url, true, appId, title, options))
		}

		/**
		 * Unlike startWithAuth, the title is always empty, and the app ID and options have no
		 * defaults.
		 */
		fun startWithoutAuth(
			context: Context,
			url: String,
			appId: String,
			options: List<String>,
		) {
			launchIntent(context, buildIntent(context, url, false, appId, "", options))
		}
	}

	/**
	 * Проверяет, включена ли опция показа лоадера
	 */
	private fun shouldShowLoader(): Boolean = hasOption("show_loader")

	/**
	 * Matches whole entries only: for "share,close", hasOption("close") is true and
	 * hasOption("clo") is false. A missing extra gives false, and an empty list stores "", which
	 * matches no non-empty option.
	 */
	private fun hasOption(option: String): Boolean {
		return intent.getStringExtra(EXTRA_OPTIONS)?.split(",")
			?.contains(option) ?: false
	}

	private fun setupToolbar() {
		val toolbarView = findViewById<View>(R.id.toolbar) as CustomToolbar

		val title = getToolbarTitle()

		setSupportActionBar(toolbarView)
		supportActionBar?.title = title
		toolbarView.setTitleTextColor(ContextCompat.getColor(this, ru.pelraro.ui.R.color.text))
		toolbarView.setBackgroundColor(ContextCompat.getColor(this, ru.pelraro.ui.R.color.bg))

		supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_webview_activity_action_back)
		// With the close option the up arrow is hidden, because the close cross item then offers
		// the same exit.
		supportActionBar?.setDisplayHomeAsUpEnabled(!hasCloseOption())
	}

	private fun isWithAuth() = intent.getBooleanExtra(EXTRA_WITH_AUTH, false)

	private fun hasCloseOption() = hasOption("close")

	private fun hasShareOption() = hasOption("share")

	private fun updateCloseMenuItem(item: MenuItem) {
		if (!hasCloseOption()) {
			item.isVisible = false
		} else {
			item.icon?.let {
				DrawableCompat.setTint(it, ContextCompat.getColor(this, ru.pelraro.ui.R.color.contrast_primary))
			}
		}
	}

	private fun updateShareMenuItem(item: MenuItem) {
		if (!hasShareOption()) {
			item.isVisible = false
		} else {
			item.icon?.let {
				DrawableCompat.setTint(it, ContextCompat.getColor(this, ru.pelraro.ui.R.color.contrast_primary))
			}
		}
	}

	private fun shareUrl() {
		startActivity(IntentUtils.createShareIntent(getUrl()))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Must run after super.onCreate sets the toolbar layout; earlier, findViewById returns
		// null and the cast throws.
		setupToolbar()
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		menuInflater.inflate(R.menu.webview_menu, menu)
		return true
	}

	override fun createFragment(): BaseWebAuthFragment {
		val url = getUrl()

		// Both branches get the same URL, app ID and loader flag; only the fragment type differs,
		// and with it the presenter factory path.
		return if (isWithAuth()) {
			BaseWebAuthFragment.newInstance(url, getAppId(), showLoader = shouldShowLoader())
		} else {
			WebNoAuthFragment.newInstance(url, getAppId(), showLoader = shouldShowLoader())
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home, R.id.toolbar_action_close_cross -> {
				finish()
				true
			}
			R.id.toolbar_action_share -> {
				Portal.getAnalytics(getAppId()).send("ShareClick_Action")
				// Shares the URL from the launch intent, not the page currently shown.
				shareUrl()
				true
			}
			else -> {
				super.onOptionsItemSelected(item)
			}
		}
	}

	override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
		menu?.findItem(R.id.toolbar_action_share)?.let(::updateShareMenuItem)
		menu?.findItem(R.id.toolbar_action_close_cross)?.let(::updateCloseMenuItem)
		return true
	}
}
