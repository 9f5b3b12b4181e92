/*
 * Declares account management on top of an AuthProvider. It covers listing accounts, the active
 * account and its login, logging that account out, a handler for auth failures, and adding or
 * removing listeners for account state changes.
 */
package ru.pelraro.kit.auth

import ru.pelraro.kit.auth.account.HostAccountInfo

interface AuthManager : ActiveLoginProvider {
  val authProvider: AuthProvider
  fun getAccounts(): List<HostAccountInfo>
  fun getActiveAccount(): HostAccountInfo?
  fun setAuthFailureHandler(handler: AuthFailureHandler)
  fun logoutActiveAccount()
  fun addAccountsStateListener(listener: AccountsStateListener)
  fun removeAccountsStateListener(listener: AccountsStateListener)

  interface AuthFailureHandler {
    fun onAuthFailure(
      login: String,
      onUserReauthorized: () -> Unit,
      onError: () -> Unit,
    )
  }

  /**
   * Every callback has an empty default body, so implementers override only the events they need.
   */
  interface AccountsStateListener {
    fun onAccountSignedIn(account: HostAccountInfo) {}
    fun onActiveAccountChanged(newActiveAccount: HostAccountInfo) {}
    fun onAccountChanged(account: HostAccountInfo) {}
    fun onAccountAdded(addedAccount: HostAccountInfo) {}
    fun onAccountRemoved(removedAccount: HostAccountInfo) {}
  }
}
