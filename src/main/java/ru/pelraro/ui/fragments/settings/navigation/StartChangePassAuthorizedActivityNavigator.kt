/*
 * Opens ChangePasswordActivity with the URL, the active login and the screen it was opened from,
 * then runs the callback. If a request code was set beforehand through withRequestCode, the
 * activity starts for a result. Otherwise it starts plainly. The navigator therefore has to be
 * configured before navigate is called.
 */
package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.webview.ChangePasswordActivity
import ru.pelraro.util.log.Log

class StartChangePassAuthorizedActivityNavigator(
    private val activity: Activity,
    private val url: String,
    private val openedFrom: String,
    private val action: () -> Unit = {}
) : Navigation {

    // Null by default. Only withRequestCode sets it, and it decides between startActivityForResult
    // and startActivity.
    private var requestCode: RequestCode? = null

    override fun navigate() {
        LOG.d("Start open change password activity")
        val intent = createIntent(activity, ChangePasswordActivity::class.java)
        intent.putExtra("extra_url", url)
        // Unlike the other navigators there is no !!, so a missing login is passed as a null extra
        // instead of throwing.
        intent.putExtra("account_login", CommonDataManager.from(activity).activeLogin)
        intent.putExtra("extra_opened_from", openedFrom)
        requestCode?.also {
            activity.startActivityForResult(intent, it.id())
        } ?: run {
            activity.startActivity(intent)
        }
        action()
    }

    // Builder-style setter returning this so it can be chained. It only affects later navigate
    // calls.
    fun withRequestCode(rc: RequestCode): StartChangePassAuthorizedActivityNavigator {
        this.requestCode = rc
        return this
    }

    companion object {
        private val LOG = Log.getLog("StartChangePassAuthorizedActivityNavigator")
    }
}
