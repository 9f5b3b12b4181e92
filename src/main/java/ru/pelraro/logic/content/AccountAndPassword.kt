package ru.pelraro.logic.content

import android.accounts.Account

/**
 * An account together with the password stored for it; the password is null when none is stored.
 */
data class AccountAndPassword(val account: Account, val password: String?)
