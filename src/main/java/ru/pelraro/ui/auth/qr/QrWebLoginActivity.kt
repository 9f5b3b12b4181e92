/*
 * Hosts the QR web login flow as the view side of QrWebLoginPresenter, showing only a centred
 * progress spinner while the presenter works. On first creation it builds a presenter and passes
 * it the launching intent; after a configuration change the retained presenter is reattached
 * instead. Failure, expiry, missing accounts and success each start another activity with an
 * ActivityCallback extra that shows the matching popup there, then finish this one. Account choice
 * goes through ChooseAccountActivity, whose result is forwarded to the presenter.
 */
package ru.pelraro.ui.auth.qr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.ActivityCallback
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.auth.qr.popup.QrExpiredPopup
import ru.pelraro.ui.auth.qr.popup.QrNetworkErrorPopup
import ru.pelraro.ui.auth.qr.popup.QrNoAccountsPopup
import ru.pelraro.ui.auth.qr.popup.QrWebLoginSuccessPopup
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.settings.ChooseAccountActivity
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.chrometabs.CustomTab
import ru.pelraro.webcomponent.chrometabs.OpenMode

class QrWebLoginActivity : AppCompatActivity(), QrWebLoginPresenter.View {

    private lateinit var presenter: QrWebLoginPresenter
    private lateinit var loadingView: android.view.View

    /**
     * The spinner frame is the whole content view, so showProgress and hideProgress toggle the
     * entire screen.
     */
    private fun createLoadingView(): android.view.View {
        val root = FrameLayout(this, null, 0).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val loadingIndicator = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            addView(ProgressBar(this@QrWebLoginActivity), loadingIndicator)
        }
        return root
    }

    /**
     * The target receives the callback under "extra_callback" to show its popup. Finishing here
     * keeps Back from returning to the spinner.
     */
    private fun startScreen(target: Class<*>, activityCallback: ActivityCallback) {
        val intent = Intent(this, target)
        intent.putExtra("extra_callback", activityCallback)
        startActivity(intent)
        finish()
    }

    override fun openNetworkErrorScreen(where: QrWebLoginPresenter.View.Screen) {
        // where picks the activity the network error popup is shown over.
        startScreen(where.getTarget(), ShowNetworkErrorPopup())
    }

    override fun openLoginNoAccounts() {
        startScreen(MailRuLoginActivity::class.java, ShowNoAccountsPopup())
    }

    /**
     * Opens the chooser in QR mode with domain filtering off and single choice allowed. page and
     * step come from the presenter, and the result returns through onActivityResult under
     * CHOOSE_ACCOUNT.
     */
    override fun openAccountChooser(page: String, step: String) {
        Intent(this, ChooseAccountActivity::class.java).apply {
            putExtra(getString(R.string.extra_action), ChooseAccountActivity.Action.QR.name)
            putExtra(getString(R.string.should_filter_domains), false)
            putExtra("extra_page", page)
            putExtra("allow_single_choose", true)
            putExtra("toolbar_text", " ")
            putExtra("step", step)
            putExtra("header_text", getString(R.string.qr_choose_account))
            startActivityForResult(this, RequestCode.CHOOSE_ACCOUNT.id())
        }
    }

    override fun dismiss() {
        finish()
    }

    override fun hideProgress() {
        loadingView.visibility = android.view.View.GONE
    }

    override fun openExpiredScreen(where: QrWebLoginPresenter.View.Screen) {
        startScreen(where.getTarget(), ShowQrExpiredPopup())
    }

    /**
     * The application context is used, so the new-task flag is needed to start an activity from
     * it. Any failure shows a generic error toast and leaves this screen open.
     */
    override fun openUrl(url: String) {
        try {
            CustomTab(url)
                .withIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withOpenMode(OpenMode.CUSTOM_TAB)
                .open(applicationContext)
        } catch (e: Exception) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_LONG)
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RequestCode.CHOOSE_ACCOUNT.id()) {
            // Only RESULT_OK with data counts as a choice. Any other result cancels the presenter
            // and closes the screen. A missing "account_login" extra throws from !!, which the
            // catch below does not handle.
            if (resultCode == Activity.RESULT_OK && data != null)
                try {
                    showProgress()
                    presenter.onAccountSelected(
                        data.getStringExtra("account_login")!!
                    )
                } catch (b: UninitializedPropertyAccessException) {
                    // Covers a presenter or loadingView not yet initialised. The failure is logged
                    // and reported, then rethrown, so the crash still happens.
                    log.e("Presenter=$presenter loadingView=$loadingView Thread=${Thread.currentThread()}", b)
                    AsserterFactory.create(Locator.locate(this, AsserterConfigFactory::class.java).createByName("QrWebLoginActivity"))
                        .report(
                            "Can't access to presenter", b,
                            Descriptions.constant("Presenter=$presenter loadingView=$loadingView Thread=${Thread.currentThread()} Exception=$b")
                        )
                    throw b
                }
            else {
                presenter.onCancelled()
                finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingView = createLoadingView()
        setContentView(loadingView)

        (getLastCustomNonConfigurationInstance() as QrWebLoginPresenter?)?.let {
            presenter = it
            presenter.attachView(this)
        }
                ?: let {
                    presenter = QrWebLoginPresenterImpl(
                        applicationContext,
                        AuthenticatorConfig.getInstance().migrateToPostConfig,
                        this)
                    presenter.handleIntent(intent)
                }

        ToolbarConfigurator().setupThemeConfigToolbar(this, CustomToolbar(this))
        StatusBarConfigurator.applyDefaultConfiguration(this)
    }

    override fun onDestroy() {
        // Called on every destroy, including configuration changes where the presenter survives;
        // attachView links it to the new instance afterwards.
        presenter.onDetach()

        super.onDestroy()
    }

    override fun onRetainCustomNonConfigurationInstance(): Any? = presenter

    fun showProgress() {
        loadingView.visibility = android.view.View.VISIBLE
    }

    /**
     * Portal mode decides whether the success popup appears over the portal or the regular mail
     * screen.
     */
    override fun showLoginSuccess(login: String) {
        startScreen(
            if (Locator.locate(this, PortalManager::class.java).isPortalModeActive()) {
                MailPortalActivity::class.java
            } else {
                SlideStackActivity::class.java
            },
            ShowSuccessPopup(login)
        )
    }

    /**
     * These callbacks run inside the started activity, each adding its popup through
     * LeelooPopupDialog.show.
     */
    class ShowQrExpiredPopup : ActivityCallback {
        override fun perform(activity: FragmentActivity) {
            LeelooPopupDialog.show(activity, QrExpiredPopup.newInstance())
        }
    }

    class ShowNetworkErrorPopup : ActivityCallback {
        override fun perform(activity: FragmentActivity) {
            LeelooPopupDialog.show(activity, QrNetworkErrorPopup.newInstance())
        }
    }

    class ShowNoAccountsPopup : ActivityCallback {
        override fun perform(activity: FragmentActivity) {
            LeelooPopupDialog.show(activity, QrNoAccountsPopup.newInstance())
        }
    }

    /**
     * Carries the login so the success popup can show which account signed in.
     */
    class ShowSuccessPopup(val login: String) : ActivityCallback {
        override fun perform(activity: FragmentActivity) {
            LeelooPopupDialog.show(activity, QrWebLoginSuccessPopup.newInstance(login))
        }
    }

    companion object {
        private val log = Log.getLog("QrWebLoginActivity")
    }
}
