/*
 * Declares per-account string user data read and write by key, plus account listing.
 */
package ru.pelraro.kit.auth

import android.accounts.Account

interface AccountManager {
  fun setUserData(account: Account, key: String, value: String?)
  fun getUserData(account: Account, key: String): String?
  fun getAccounts(): List<Account>
}
