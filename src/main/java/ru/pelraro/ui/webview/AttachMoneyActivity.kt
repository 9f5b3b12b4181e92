/*
 * Hosts an authorized web view for attaching money to a message and returns the chosen money to
 * the calling activity. The presenter is built from the intent's "money_result" extra and a link
 * resource. The activity carries out the presenter's requests for URL routing, phone selection and
 * result setting. The same "money_result" key is used for the incoming extra, the bundle and the
 * returned result.
 */
package ru.pelraro.ui.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.webkit.WebView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.data.entities.AttachMoney
import ru.pelraro.domain.Phone
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SelectPhoneActivity
import ru.pelraro.utils.Locator

@AndroidEntryPoint
class AttachMoneyActivity : Hilt_AttachMoneyActivity<AttachMoneyWebViewPresenter, WebViewInteractor>(), AttachMoneyWebViewPresenter.View {
    companion object

    @Inject
    lateinit var cookieKitFactory: CookieKitFactory

    /**
     * The extra is read as a string and may be null when the caller did not supply it.
     */
    override fun createPresenter(context: Context, webViewInteractor: WebViewInteractor, login: String): AttachMoneyWebViewPresenter {
        val money = intent.getStringExtra("money_result")
        val url = getString(R.string.money_send_link)
        return AttachMoneyPresenter(context, webViewInteractor, this, login, money, url, universalLinkManager)
    }

    /**
     * Only records the result code; nothing here finishes the activity.
     */
    override fun finishWithResult(resultCode: Int) {
        setResult(resultCode)
    }

    override fun onRequestResult(reqCode: RequestCode, resultCode: Int, intent: Intent) {
        // Only a successful phone selection is handled here; every other request or result code
        // goes to the superclass. The "extra_phone" extra must be present, since casting null to
        // Phone throws.
        if (resultCode == Activity.RESULT_OK && reqCode === RequestCode.SELECT_PHONE) {
            val phone = intent.getSerializableExtra("extra_phone") as Phone
            (presenter as AttachMoneyWebViewPresenter).selectPhone(phone)
        } else {
            super.onRequestResult(reqCode, resultCode, intent)
        }
    }

    /**
     * The Navigator resolves the URL to a pending action, which runs on the main thread with this
     * activity as its execution context.
     */
    override fun openUrl(url: String) {
        Locator.from(this)
            .locate(Navigator::class.java)
            .findPathFor(url)
            .observe(Schedulers.mainThread(), PendingActionObserver(ActivityContextExecutor(this)))
    }

    override fun createInteractor(webView: WebView): WebViewInteractor {
        return WebViewInteractorImpl(webView, cookieKitFactory)
    }

    override fun openPhoneSelection() {
        startActivityForRequest(Intent(this, SelectPhoneActivity::class.java), RequestCode.SELECT_PHONE)
    }

    /**
     * Reads back what onSaveInstanceState stored; nothing is restored if no money was saved.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val attachMoney = savedInstanceState.getParcelable<AttachMoney>("money_result")
        if (attachMoney != null) {
            (presenter as AttachMoneyWebViewPresenter).restoreMoney(attachMoney)
        }
    }

    /**
     * The presenter fills a fresh State, and only a non-null money value is written, so the bundle
     * may lack the key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val state = AttachMoneyWebViewPresenter.State()
        (presenter as AttachMoneyWebViewPresenter).saveState(state)
        val moneyResult = state.money
        if (moneyResult != null) {
            outState.putParcelable("money_result", moneyResult)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * The money goes back under "money_result" with RESULT_OK.
     */
    override fun finishWithMoney(money: Parcelable) {
        val intent = Intent()
        intent.putExtra("money_result", money)
        setResult(Activity.RESULT_OK, intent)
    }
}
