package com.vk.superapp.bridges

import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.os.Bundle
import com.vk.dto.common.id.UserId

/** The system account authenticator's calls, answered by the kit's account store. */
interface SuperappAccountManagerBridge {
    fun onAccountDeletedInSystem(uid: UserId)
    fun serviceEditProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle?
    fun serviceAddAccount(response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?, requiredFeatures: Array<out String>?, options: Bundle?): Bundle?
    fun serviceConfirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle?
    fun serviceUpdateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle?
    fun serviceGetAuthTokenLabel(authTokenType: String?): String?
    fun serviceHasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle?
    fun serviceGetAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle?
}
