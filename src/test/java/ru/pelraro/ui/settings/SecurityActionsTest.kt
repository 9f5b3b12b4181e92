/*
 * Covers two paths of security settings: ChooseAccountActivity actions start the right screen for
 * a chosen login with the caller's extras carried over, and MobileAuthUrlHandler drives
 * ChangePasswordPresenter to report success only for the success address. A test Application
 * supplies a Locator through which the presenter's services are registered. Dependencies that only
 * need watching are dynamic proxies that append each call's method name and arguments to one
 * shared list, so the order of calls across all of them can be asserted.
 */
package ru.pelraro.ui.settings

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.my.mail.R
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.MailAppConfigurationFactory
import ru.pelraro.config.RustoreInfoProvider
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.plates.StorageProviderImpl
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.ui.webview.AuthorizedWebViewActivity
import ru.pelraro.ui.webview.ChangePassAuthorizedWebViewPresenter
import ru.pelraro.ui.webview.ChangePasswordActivity
import ru.pelraro.ui.webview.ChangePasswordPresenter
import ru.pelraro.ui.webview.WebViewInteractor
import ru.pelraro.ui.webview.handler.MobileAuthUrlHandler
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

/**
 * Security settings: a security action chosen for an account opens its page for that
 * login with the caller's extras (the action key left out); the password-change page reports a
 * changed password (OK result, screen closed) only when it ends on the mobile-auth success address.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SecurityActionsTest.App::class)
class SecurityActionsTest {

    class App : Application(), Locator.Provider {
        private val locator = Locator()
        override fun getLocator(): Locator = locator
    }

    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Shared by every recorder in the test, in call order.
     */
    private val calls = mutableListOf<String>()

    /**
     * Builds a proxy for interface T that logs each call as name plus arguments, e.g.
     * setResultCode[-1] for RESULT_OK.
     */
    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args ->
        calls += m.name + (args?.toList() ?: emptyList<Any>())
        // A primitive boolean return cannot take null from a proxy handler, so those methods
        // answer false; every other method answers null.
        if (m.returnType == Boolean::class.javaPrimitiveType) false else null
    } as T

    @Test
    fun chosenAccountOpensTheSecurityPageForItsLogin() {
        // The action extra key comes from a string resource; the other two extras must reach the
        // opened screen unchanged.
        val intent = Intent().putExtra(app.getString(R.string.extra_action), "CHANGE_PASSWORD")
            .putExtra("extra_url", "https://account.example/password").putExtra("extra_opened_from", "settings")
        // Built but never created: only its intent and the activities it starts are used.
        val settings = Robolectric.buildActivity(Activity::class.java, intent).get()

        ChooseAccountActivity.Action.CHANGE_PASSWORD.apply(settings, MailboxProfile("ann@mail.example"))
        val opened = shadowOf(settings).nextStartedActivity
        assertEquals(ChangePasswordActivity::class.java.name, opened.component!!.className)
        assertEquals("ann@mail.example", opened.getStringExtra("account_login"))
        assertEquals("https://account.example/password", opened.getStringExtra("extra_url"))
        assertEquals("settings", opened.getStringExtra("extra_opened_from"))
        // The action extra is left out of the forwarded intent while the others are copied.
        assertFalse(opened.hasExtra(app.getString(R.string.extra_action)))

        // Recovery opens AuthorizedWebViewActivity, not the password screen, and still passes the
        // login.
        ChooseAccountActivity.Action.RECOVERY.apply(settings, MailboxProfile("bob@mail.example"))
        val recovery = shadowOf(settings).nextStartedActivity
        assertEquals(AuthorizedWebViewActivity::class.java.name, recovery.component!!.className)
        assertEquals("bob@mail.example", recovery.getStringExtra("account_login"))
    }

    @Test
    fun passwordChangeReportsSuccessOnlyFromTheSuccessAddress() {
        // Default configuration with analytics and store-info objects that do nothing.
        val configuration = MailAppConfigurationFactory().defaultConfig(
            StorageProviderImpl(app), TimeUtils.Time(),
            object : AnalyticsSender {
                override fun sendConfigPatternSyntaxError(configProperty: String, pattern: String, errorDetail: String) {}
                override fun sendParsingConfigError(fileName: String, errorMessage: String, url: String) {}
            },
            object : RustoreInfoProvider {
                override val rustoreVersion: Int? = null
                override val isRuStoreHasBackgroundPermission = false
            }
        )
        // Configuration and analytics go into the locator before the presenter is constructed.
        app.locator.register(ConfigurationRepository::class.java, object : ConfigurationRepository() {
            override fun getConfiguration() = configuration
            override fun loadConfiguration() {}
        })
        app.locator.register(MailAppAnalytics::class.java, recorder<MailAppAnalytics>())
        val presenter = ChangePasswordPresenter(app, recorder<WebViewInteractor>(), recorder<ChangePassAuthorizedWebViewPresenter.View>(),
            "ann@mail.example", "https://account.example/password", "settings", recorder<UniversalLinkManager>())
        val pages = MobileAuthUrlHandler(presenter)

        // The failure address is accepted by canHandleUrl yet must produce no recorded call.
        assertTrue(pages.canHandleUrl("https://mobile-auth/fail?reason=weak"))
        pages.handleUrl("https://mobile-auth/fail?reason=weak")
        assertEquals(emptyList<String>(), calls)

        pages.handleUrl("https://mobile-auth/success?token=1")
        // On success the result code is the first recorded call and close the last, with
        // onChangePasswordSuccess carrying the caller's opened-from value in between.
        assertEquals("setResultCode[${Activity.RESULT_OK}]", calls.first())
        assertTrue(calls.toString(), "onChangePasswordSuccess[settings]" in calls)
        assertEquals("close[]", calls.last())
    }
}
