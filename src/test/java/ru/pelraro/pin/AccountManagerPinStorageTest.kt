package ru.pelraro.pin

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.utils.Locator

/**
 * The PIN and its counters live in the user data of every mail account: a write reaches all of
 * them, a read takes the first account's value and copies it onto the others.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountManagerPinStorageTest.App::class)
class AccountManagerPinStorageTest {

    class App : Application(), Locator.Provider {
        private val locator = Locator()
        override fun getLocator(): Locator = locator
    }

    /** The device's account manager, reached the way the app's repository reaches it. */
    private class SystemAccounts(private val am: AccountManager) : PinAccountRepository {
        override fun getAccounts(): List<Account> = am.getAccountsByType(TYPE).toList()
        override fun setUserData(account: Account, key: String?, value: String?) = am.setUserData(account, key, value)
        override fun getUserData(account: Account, key: String): String? = am.getUserData(account, key)
    }

    private val app = RuntimeEnvironment.getApplication() as App
    private val am = AccountManager.get(app)
    private val first = Account("a@mail.ru", TYPE)
    private val second = Account("b@mail.ru", TYPE)

    @Before
    fun setUp() {
        am.addAccountExplicitly(first, null, null)
        am.addAccountExplicitly(second, null, null)
        Locator.from(app).register(PinAccountRepository::class.java, SystemAccounts(am))
    }

    @Test
    fun savedPinIsCheckedOnEveryAccountAndResetForgetsIt() {
        // The hardware key store is absent on the JVM; accounts saved with the legacy key use it.
        am.setUserData(first, "encrypt_strategy", "LEGACY")
        val storage = AccountManagerPinStorage(app)

        assertTrue(storage.savePin(PinCode("1234")))
        assertEquals(CheckPinStatus.VALID, storage.checkPin(PinCode("1234")))
        assertEquals(CheckPinStatus.INVALID, storage.checkPin(PinCode("4321")))
        assertEquals(am.getUserData(first, "mail_pin_code"), am.getUserData(second, "mail_pin_code"))

        storage.reset()
        assertFalse(storage.hasPinCode())
        assertEquals(CheckPinStatus.INVALID, storage.checkPin(PinCode("1234")))
    }

    @Test
    fun pinAndTimeoutAreKeptWhereTheHardwareKeyStoreGivesNoKey() {
        // No encrypt strategy stored: the hardware key store is tried first, and it has no key here.
        val storage = AccountManagerPinStorage(app)

        assertTrue(storage.savePin(PinCode("1234")))
        storage.saveTimeout("MIN1")
        assertTrue(storage.hasPinCode())
        assertEquals("MIN1", AccountManagerPinStorage(app).timeout)
        assertEquals(CheckPinStatus.VALID, AccountManagerPinStorage(app).checkPin(PinCode("1234")))
    }

    @Test
    fun countersDefaultToZeroAndFirstAccountValueSpreads() {
        val storage = AccountManagerPinStorage(app)
        assertEquals(0, storage.inputsPinCode)
        assertEquals(0L, storage.timerStopTime)

        am.setUserData(first, "inputs_pin_code", "3")
        assertEquals(3, storage.inputsPinCode)
        assertEquals("3", am.getUserData(second, "inputs_pin_code"))

        storage.setOverflowTimePinCode(90_000L)
        assertEquals("90000", am.getUserData(second, "overflow_time_pin_code"))
        assertEquals(90_000L, storage.overflowTimePinCode)
    }

    private companion object {
        const val TYPE = "com.my.mail"
    }
}
