package ru.pelraro.auth

import android.accounts.Account
import android.accounts.AccountManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.AuthenticatorBuildConfig

/**
 * The app's account list: an account added while only the device's Google accounts have been read
 * is listed beside the app's accounts the device already holds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CachingAccountManagerWrapperTest {

    @Test
    fun addingAnAccountKeepsTheOthersListed() {
        val app = RuntimeEnvironment.getApplication()
        AuthenticatorBuildConfig.setAccountType("com.my.mail")
        val ann = Account("ann@mail.example", "com.my.mail")
        shadowOf(AccountManager.get(app)).addAccount(ann, app.packageName)
        shadowOf(AccountManager.get(app)).addAccount(Account("ann@gmail.example", "com.google"))
        val wrapper = CachingAccountManagerWrapper(app)

        wrapper.getExternalAccountsByType("com.google")
        wrapper.addAccountExplicitly(Account("bob@mail.example", "com.my.mail"), "secret", null)

        assertTrue(wrapper.appAccounts.contains(ann))
    }
}
