/*
 * Keeps a PIN, its timeout, the key-store strategy, a fingerprint flag and attempt and timer
 * counters as user data on every account that pinAccountRepository returns, so all accounts share
 * one copy. Writes go to each account. Reads take the first account's value and push it onto the
 * others. The PIN and timeout pass through DataEncrypt before they are stored, and the strategy
 * name records which key store encrypted them, so a later instance rebuilds a matching
 * DataEncrypt. One reentrant lock serializes the accessors that use it.
 */
package ru.pelraro.pin

import android.accounts.Account
import android.content.Context
import android.text.TextUtils
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogBuilder
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class AccountManagerPinStorage(context : Context) : PinStorage {

    /**
     * Must be reentrant: savePin, reset, checkPin and timeout hold it while the private properties
     * call readUserData or writeUserData, which take it again.
     */
    private val lock: Lock = ReentrantLock()

    private val pinAccountRepository by lazy { pinAccountRepositoryInitializer(context) }
    /**
     * Built during construction by reading the stored strategy through readUserData. That means
     * lock and pinAccountRepository must be declared above this line. With no stored strategy,
     * createKeyStore picks KeyStore.PIN.
     */
    private val dataEncrypt = DataEncrypt(context, "mail.ru.alias", DataEncrypt.createKeyStore(encryptStrategy))

    private val accounts : List<Account>
        get() = pinAccountRepository.getAccounts()

    /**
     * Writes null for the encrypted PIN, timeout and strategy and "false" for the fingerprint flag
     * on every account. The attempt count and timer values are left as they are.
     */
    fun reset() {
        lock.withLock {
            pinCode = null
            timeoutPinCode = null
            encryptStrategy = null
            setFingerprintEnabled(false)
        }
    }

    fun setFingerprintEnabled(enable: Boolean) {
        writeUserData(enable.toString(), enableFingerprintKey)
    }

    /**
     * A missing PIN, or one that fails to decrypt, gives a null storedPin and so INVALID. Only an
     * IllegalArgumentException while loading gives ERROR. The return in the catch leaves checkPin
     * directly from the inline withLock block.
     */
    override fun checkPin(pin: PinCode): CheckPinStatus {
        return lock.withLock {
            val storedPin = try {
                loadPin()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                return CheckPinStatus.ERROR
            }
            if (pin == storedPin) {
                CheckPinStatus.VALID
            } else {
                CheckPinStatus.INVALID
            }
        }
    }

    /**
     * An absent value reads as 0. A stored value that is not a number makes toInt throw.
     */
    override val inputsPinCode :Int
        get() = readUserData(inputsPinCodeKey)?.toInt() ?: 0

    override val timeout: String?
        get() {
            lock.withLock {
                val encryptedTimeout = timeoutPinCode
                // Null or empty stored text gives null without decrypting. decrypt itself also
                // returns null when no key is available or decryption fails.
                return if (!TextUtils.isEmpty(encryptedTimeout)) {
                    dataEncrypt.decrypt(encryptedTimeout)
                } else {
                    null
                }
            }
        }

    override val overflowTimePinCode : Long
        get() = readUserData(overflowTimePinCodeKey)?.toLong() ?: 0L

    override val timerState : Int
        get() = readUserData(timerStateKey)?.toInt() ?: 0

    override val timerStopTime: Long
        get() = readUserData(timerStopTimeKey)?.toLong() ?: 0L

    fun isFingerprintEnabled() = "true" == readUserData(enableFingerprintKey)

    fun hasPinCode() = pinCode != null

    /**
     * sourceAccount must be non-null or the !! throws. Only the PIN, timeout, strategy and
     * fingerprint flag are copied, not counters or timers. A null source value is copied too and
     * clears the target's value.
     */
    fun copyAccountData(sourceAccount: Account?, accountToRefresh: Account) {
        val fromPinCode: String? = pinAccountRepository.getUserData(sourceAccount!!, mailPinCodeKey)
        val fromTimeout = pinAccountRepository.getUserData(sourceAccount, timeoutPinCodeKey)
        val fromEncryptStrategy = pinAccountRepository.getUserData(sourceAccount, encryptStrategyKey)
        val fingerprintEnabled = pinAccountRepository.getUserData(sourceAccount, enableFingerprintKey)
        setUserDataIfChanged(accountToRefresh, fromPinCode, mailPinCodeKey)
        setUserDataIfChanged(accountToRefresh, fromTimeout, timeoutPinCodeKey)
        setUserDataIfChanged(accountToRefresh, fromEncryptStrategy, encryptStrategyKey)
        setUserDataIfChanged(accountToRefresh, fingerprintEnabled, enableFingerprintKey)
    }

    /**
     * Writes only when the values differ. For example, a source null against a target "x" writes
     * null, while "x" against "x" writes nothing.
     */
    private fun setUserDataIfChanged(accountTo: Account, fromPinCode: String?, key: String) {
        if (fromPinCode != pinAccountRepository.getUserData(accountTo, key)) {
            pinAccountRepository.setUserData(accountTo, key, fromPinCode)
        }
    }

    override fun savePin(pin: PinCode): Boolean {
        lock.withLock {
            val pinEncrypted = dataEncrypt.encrypt(pin.pin)
            log.d(LogBuilder("savePin").addString("encrypted", pinEncrypted).build())
            // A null or empty cipher text means encryption failed, so nothing is stored and false
            // is returned.
            if (TextUtils.isEmpty(pinEncrypted)) {
                return false
            }
            pinCode = pinEncrypted
            // Read after encrypt, because encrypt may have switched dataEncrypt to the legacy key
            // store. This way the saved name matches the store that produced pinEncrypted, and
            // createKeyStore later turns it back into a key store.
            encryptStrategy = dataEncrypt.getKeyStore().toString()
            return true
        }
    }

    override fun saveTimeout(
        timeout: String
    ) {
        lock.withLock {
            val timeoutEncrypted = dataEncrypt.encrypt(timeout)
            // On failed encryption the previously stored timeout stays in place.
            if (!TextUtils.isEmpty(timeoutEncrypted)) {
                timeoutPinCode = timeoutEncrypted
            }
        }
    }

    /**
     * Stored as decimal text on every account and parsed back by inputsPinCode.
     */
    override fun setInputsPinCode(value: Int) {
        writeUserData(value.toString(), inputsPinCodeKey)
    }

    override fun setOverflowTimePinCode(value: Long) {
        writeUserData(value.toString(), overflowTimePinCodeKey)
    }

    override fun setTimerState(state: Int) {
        writeUserData(state.toString(), timerStateKey)
    }

    override fun setTimerStopTime(value: Long) {
        writeUserData(value.toString(), timerStopTimeKey)
    }

    /**
     * A blank stored value and a failed decryption both yield null, which checkPin counts as no
     * match.
     */
    private fun loadPin(): PinCode? {
        val encryptedPin = pinCode
        log.d(LogBuilder("loadPin").addString("encrypted", encryptedPin).build())
        if (encryptedPin.isNullOrBlank()) {
            return null
        }
        val plainPin = dataEncrypt.decrypt(encryptedPin)
        return if (plainPin.isNullOrBlank()) null else PinCode(plainPin)
    }

    // Reads the value from the first account and syncs it to every other account.
    private fun readUserData(key: String): String? {
        // With no accounts the loop never runs and null is returned. For example, if account A
        // holds "3" and B holds null, the result is "3" and B is set to "3".
        var firstAccountData: String? = null
        lock.withLock {
            val accounts = accounts
            for(i in accounts.indices) {
                if (i == 0) {
                    firstAccountData = pinAccountRepository.getUserData(accounts[i], key)
                } else {
                    setUserDataIfChanged(accounts[i], firstAccountData, key)
                }
            }
            return firstAccountData
        }
    }

    /**
     * With no accounts the value is not stored anywhere.
     */
    private fun writeUserData(value: String?, key: String) {
        lock.withLock {
            accounts.forEach { account ->
                pinAccountRepository.setUserData(account, key, value)
            }
        }
    }

    /**
     * Holds the Base64 cipher text, not the plain PIN. hasPinCode only checks that it is present.
     */
    private var pinCode: String?
        get() = readUserData(mailPinCodeKey)
        set(pinCode) {
            writeUserData(pinCode, mailPinCodeKey)
        }

    private var timeoutPinCode: String?
        get() = readUserData(timeoutPinCodeKey)
        set(timeOutPinCode) {
            writeUserData(timeOutPinCode, timeoutPinCodeKey)
        }

    private var encryptStrategy: String?
        get() = readUserData(encryptStrategyKey)
        set(encryptStrategy) {
            writeUserData(encryptStrategy, encryptStrategyKey)
        }

    companion object {
        private val log = Log.getLog("AccountManagerPinStorage")

        /**
         * Names under which the values live in account user data. Renaming one strands values
         * already saved under the old name.
         */
        private const val mailPinCodeKey = "mail_pin_code"
        private const val timeoutPinCodeKey = "timeout_pin_code"
        private const val encryptStrategyKey = "encrypt_strategy"
        private const val enableFingerprintKey = "enable_fingerprint_key"
        private const val inputsPinCodeKey = "inputs_pin_code"
        private const val overflowTimePinCodeKey = "overflow_time_pin_code"
        private const val timerStateKey = "timer_state"
        private const val timerStopTimeKey = "timer_stop_time"
    }
}
