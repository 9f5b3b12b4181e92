/*
 * Wraps a copy of a MailboxProfile and fetches its password from the account manager on the first
 * getPassword call. After clearPassword, getPassword returns null for good, although the lazily
 * loaded value stays in memory.
 */
package ru.pelraro.data.entities

import android.accounts.Account
import java.util.concurrent.atomic.AtomicBoolean
import ru.pelraro.auth.AccountManagerWrapper

class LazyMailboxProfile(
    mailboxProfile: MailboxProfile,
    accountManager: AccountManagerWrapper
) : MailboxProfile(mailboxProfile, false) {

    // The password is read from the account manager only on first access.
    private val passwordValue by lazy {
        val account = Account(login, "com.my.mail")
        accountManager.getPassword(account)
    }

    private val passwordCleared = AtomicBoolean(false)

    override fun getPassword(): String? {
        if (passwordCleared.get()) {
            return null
        }
        return passwordValue
    }

    override fun clearPassword() {
        // This one-way flag is never reset, so a cleared password cannot be read again from this
        // instance.
        passwordCleared.compareAndSet(false, true)
    }

    /**
     * Made public so that switchTransport can set the transport on the new profile.
     */
    public override fun setTransportType(transport: MailboxProfile.TransportType) {
        super.setTransportType(transport)
    }
}
