package ru.pelraro.logic.processors.auth

import android.accounts.Account
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A sign-in that must ask the user waits for a screen to show its dialog on; the app's screens then
 * open one after another, and the first one hosts the dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManualAuthResolverImplTest {

    @Test
    fun waitingSignInTakesTheFirstScreenAndTheNextOneStillOpens() {
        val resolver = ManualAuthResolverImpl(object : AuthDialog {
            override suspend fun showAuthDialog(activity: FragmentActivity): AuthResult = AuthResult.SUCCESS
            override suspend fun confirmAccount(activity: FragmentActivity, account: Account, options: Bundle) = AuthResult.SUCCESS
        })
        var host: FragmentActivity? = null
        CoroutineScope(Dispatchers.Unconfined).launch { host = resolver.awaitActivity() }

        val first = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        resolver.attach(first)
        resolver.attach(Robolectric.buildActivity(FragmentActivity::class.java).create().get())
        assertSame(first, host)
    }
}
