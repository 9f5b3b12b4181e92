package com.vk.superapp.bridges

import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.os.Bundle
import com.vk.dto.common.id.UserId

/** The system account authenticator's calls, answered by the kit's account store. */
interface SuperappAccountManagerBridge {
    fun onAccountDeletedInSystem(uid: UserId)

    /** Editing the authenticator's properties is not offered. */
    fun serviceEditProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? =
        throw UnsupportedOperationException()

    /** Accounts are added by signing in to the app, not from the system settings. */
    fun serviceAddAccount(response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?, requiredFeatures: Array<out String>?, options: Bundle?): Bundle? =
        unsupported()

    fun serviceConfirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? =
        unsupported()

    fun serviceUpdateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle? =
        unsupported()

    fun serviceGetAuthTokenLabel(authTokenType: String?): String? = null

    /** No account has any of the asked features. */
    fun serviceHasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle? =
        Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false) }

    /** The tokens stay in the app's own store; other apps do not get them through the system. */
    fun serviceGetAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle? =
        unsupported()

    private fun unsupported(): Bundle = Bundle().apply {
        putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION)
        putString(AccountManager.KEY_ERROR_MESSAGE, "unsupported")
    }
}
