/*
 * Base screen for the mini-app activities. On creation it applies the VK kit's theme, sets the
 * shared layout and passes the "account_login" intent extra to the subclass's initViewModel,
 * closing the screen when that extra is missing or blank. When the view reports the user as
 * unauthorized, it reads the mail account's cached OAuth access token, hands it to
 * CredentialsExchanger and opens VK's fast login sheet.
 */
package ru.pelraro.miniapp.view

import android.accounts.Account
import android.accounts.AccountManager
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.superapp.utils.styledSak
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.miniapp.R
import ru.pelraro.miniapp.presentation.VkMiniappsAuthView
import ru.pelraro.util.log.Log

abstract class AbstractVkMiniAppsActivity: AppCompatActivity(), VkMiniappsAuthView {
    override fun showUnauthorized() {
        val accountLogin: String? = this.intent.extras?.getString("account_login")
        // With no login or no cached token, the method shows nothing and the screen stays as it
        // is.
        if (accountLogin.isNullOrBlank()) return
        val acc = Account(accountLogin, "com.my.mail")
        val am = AccountManager.get(baseContext)
        val accessToken = am.peekAuthToken(acc, "ru.pelraro.oauth2.access")
        if (accessToken.isNullOrBlank()) return

        CredentialsExchanger.setVkAccessToken(accessToken)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        val builder = VkFastLoginBottomSheetFragment.Builder()
            .setDismissOnComplete(true)
        builder.show(supportFragmentManager, "vkc")
    }

    override fun close() {
        finish()
    }

    abstract fun initViewModel(mailLogin: String)
    override fun showError(id: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme comes from the kit's styled context and is set before setContentView, so the
        // layout inflates with it.
        setTheme((baseContext.styledSak() as ContextThemeWrapper).themeResId)
        setContentView(R.layout.activity_miniapp)
        val mailLogin = intent.extras?.getString("account_login")
        if (mailLogin.isNullOrBlank()) {
            LOG.e("ACCOUNT_LOGIN is nullOrBlank")
            close()
            return
        }
        initViewModel(mailLogin)
    }

    companion object {
        private val LOG = Log.getLog("AbstractVkMiniAppsActivity")
    }
}
