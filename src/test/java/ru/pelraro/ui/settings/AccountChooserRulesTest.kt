package ru.pelraro.ui.settings

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import java.util.regex.Pattern
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.AuthenticatorBuildConfig
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.DefaultRefreshParamsProvider
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.ui.auth.MailboxDomainRegexpPredicate

/**
 * Switch between accounts: the account chooser offers the app's accounts as the device's
 * AccountManager holds them, through the wrapper the start registers: signed-out and untyped
 * accounts and other apps' accounts are never choosable, the SMS chooser takes SMS accounts only,
 * and a domain pattern narrows the list to that domain.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountChooserRulesTest {

    @Test
    fun chooserOffersSignedInTypedAccountsAndNarrowsByDomain() {
        val app = RuntimeEnvironment.getApplication()
        AuthenticatorBuildConfig.setAccountType("com.my.mail") // as the start's build-config step does
        val am = AccountManager.get(app)
        fun add(login: String, vararg data: Pair<String, String>, type: String = "com.my.mail") {
            val account = Account(login, type)
            shadowOf(am).addAccount(account, app.packageName) // the device shows an app its own accounts
            data.forEach { (key, value) -> am.setUserData(account, key, value) }
        }
        add("ann@mail.example", "type" to "DEFAULT")
        add("bob@gmail.com", "type" to "OAUTH")
        add("sms@mail.example", "type" to "SMS")
        add("cut@mail.example", "type" to "DEFAULT", "key_unauthorized" to "value_unauthorized")
        add("raw@mail.example")
        add("eve@mail.example", "type" to "DEFAULT", type = "com.google")
        val accounts = Authenticator.createAccountManagerWrapper(app, DefaultRefreshParamsProvider())
        val logins = listOf("ann@mail.example", "bob@gmail.com", "sms@mail.example", "cut@mail.example", "raw@mail.example", "eve@mail.example")

        assertEquals(logins.take(3), logins.filter { VisibilityController.ALL.isEnabled(accounts, it) })
        assertEquals(listOf("sms@mail.example"), logins.filter { VisibilityController.SMS.isEnabled(accounts, it) })

        val profiles = logins.map(::MailboxProfile)
        assertEquals(listOf("bob@gmail.com"), profiles.filter(MailboxDomainRegexpPredicate(Pattern.compile("gmail\\.com"))::evaluate).map { it.login })
        assertEquals(logins, profiles.filter(MailboxDomainRegexpPredicate(null)::evaluate).map { it.login })
    }
}
