package ru.pelraro.start

import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import ru.pelraro.auth.AuthMessageCallback
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.BaseAuthActivity
import ru.pelraro.auth.MailLoginFragment
import ru.pelraro.auth.webview.OAuthAccessTokenFragment
import ru.pelraro.auth.EmailServiceResources.MailServiceResources
import ru.pelraro.auth.Message
import ru.pelraro.ui.auth.GoogleAccountPickerFragment
import ru.pelraro.ui.auth.MailLoginScreenFragment
import ru.pelraro.ui.auth.MailRuLoginFragment
import ru.pelraro.ui.auth.MailRuServiceChooserFragment

/**
 * On the sign-in screen, picking a mail service in the chooser opens that service's login
 * screen (the login form for the app's own mail, the device's Google accounts for Google), over the
 * app's headless login fragment that checks logins against the IMAP providers; a strategy that
 * needs the provider's OAuth consent opens that provider's sign-in page.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AccountManagerHost::class])
class ServiceChooserOpensLoginTest {

    @Test
    fun pickingAServiceOpensItsLoginScreen() {
        val screen = StartApp().launch().last() as FragmentActivity
        shadowOf(Looper.getMainLooper()).idle()
        val fm = screen.supportFragmentManager
        assertTrue(fm.fragments.toString(), fm.fragments.any { it is MailRuLoginFragment })
        assertTrue(fm.fragments.toString(), fm.fragments.any { it is MailRuServiceChooserFragment })
        // What the chooser sends on a pick (its analytics comes from the Dagger component the
        // Maven build regenerates, so the message is sent here as the chooser sends it).
        val chooser = screen as AuthMessageCallback

        chooser.onMessageHandle(Message(Message.Id.START_LOGIN_SCREEN, null, MailServiceResources.MAILRU))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fm.fragments.toString(), fm.fragments.any { it is MailLoginScreenFragment })

        fm.popBackStackImmediate()
        chooser.onMessageHandle(Message(Message.Id.START_LOGIN_SCREEN, null, MailServiceResources.GOOGLE))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fm.fragments.toString(), fm.fragments.any { it is GoogleAccountPickerFragment })
    }

    @Test
    fun aStrategyAskingForOAuthOpensTheProvidersSignIn() {
        val screen = StartApp().launch().last() as FragmentActivity
        shadowOf(Looper.getMainLooper()).idle()
        val fm = screen.supportFragmentManager
        val oauth = Bundle().apply {
            putString("oauth2_auth_url", "https://login.example/authorize")
            putString("oauth2_login_hint", "ann@outlook.example")
        }
        // What MicrosoftAuthStrategy answers for an address without a code yet.
        val answer = Bundle().apply {
            putParcelable(AccountManager.KEY_INTENT, Intent("ru.pelraro.auth.LOGIN").putExtra("login_extra_outlook_refresh_token", oauth))
        }

        (fm.findFragmentByTag(BaseAuthActivity.LOGIN_FRAGMENT_TAG) as MailLoginFragment).processAuthorizeResponse(answer)
        shadowOf(Looper.getMainLooper()).idle()

        val shown = fm.fragments.filterIsInstance<OAuthAccessTokenFragment>().single()
        assertEquals("OUTLOOK_OAUTH", shown.requireArguments().getString(Authenticator.KEY_ACCOUNT_TYPE_OPTION))
        assertEquals("https://login.example/authorize", shown.requireArguments().getString("oauth2_auth_url"))
    }

    @Test
    fun keyboardDoneSignsInAgainAfterARejectedTry() {
        val screen = StartApp().launch().last() as FragmentActivity
        shadowOf(Looper.getMainLooper()).idle()
        (screen as AuthMessageCallback).onMessageHandle(Message(Message.Id.START_LOGIN_SCREEN, null, MailServiceResources.MAILRU))
        shadowOf(Looper.getMainLooper()).idle()
        val login = screen.supportFragmentManager.fragments.filterIsInstance<MailLoginScreenFragment>().single()
        val password = login.requireView().findViewById<EditText>(ru.pelraro.Authenticator.R.id.password)

        // Empty login and password: each Done on the keyboard is rejected with a message.
        val shown = ShadowToast.shownToastCount()
        password.onEditorAction(EditorInfo.IME_ACTION_DONE)
        password.onEditorAction(EditorInfo.IME_ACTION_DONE)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown + 2, ShadowToast.shownToastCount())
    }
}
