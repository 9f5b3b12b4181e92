package ru.pelraro.start

import android.accounts.AccountManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import ru.pelraro.MailApplication
import ru.pelraro.auth.Authenticator
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.auth.MailRuServiceChooserFragment

/**
 * Starts the app as [StartApp] does, on a device with no account: the launcher asks the
 * AccountManager to add one, the app's authenticator answers with its sign-in intent, and the
 * sign-in screen opens with the list of mail services (the build has no product flavour, so the
 * simple sign-in experiment does not apply).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AccountManagerHost::class])
class LauncherTest {

    @Test
    fun withNoAccountTheLauncherOpensTheSignIn() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MailApplication)
        assertEquals(0, AccountManager.get(app).getAccountsByType("com.my.mail").size)

        val opened = StartApp().launch()

        assertTrue(opened.first() is SplashScreenActivity)
        val shown = opened.last()
        assertTrue(shown.javaClass.name, shown is MailRuLoginActivity)
        assertEquals(Authenticator.ACTION_LOGIN, shown.intent.action)
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = (shown as FragmentActivity).supportFragmentManager.fragments
        assertTrue(fragments.toString(), fragments.any { it is MailRuServiceChooserFragment })
    }
}
