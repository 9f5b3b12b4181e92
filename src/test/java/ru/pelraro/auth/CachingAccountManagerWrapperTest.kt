package ru.pelraro.auth

import android.accounts.Account
import android.accounts.AccountManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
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
 * is listed beside the app's accounts the device already holds. User data set twice in a
 * row keeps the later value in the store, also when the first write is slow.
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

    @Test
    fun userDataSetTwiceKeepsTheLastValueInTheStore() {
        val store = HashMap<String, String?>()
        val written = CountDownLatch(2)
        val cache = AccountManagerUserDataCache(object : AccountManagerUserData {
            override fun getUserData(account: Account, key: String) = synchronized(store) { store[key] }
            override fun setUserData(account: Account, key: String, value: String?) {
                if (value == "old") Thread.sleep(300)
                synchronized(store) { store[key] = value }
                written.countDown()
            }
        })
        val ann = Account("ann@mail.example", "com.my.mail")

        cache.setUserData(ann, "theme", "old")
        cache.setUserData(ann, "theme", "new")

        assertTrue(written.await(5, TimeUnit.SECONDS))
        assertEquals("new", synchronized(store) { store["theme"] })
    }
}
