/*
 * Connects system account-manager callbacks to the superapp auth layer. When the system deletes an
 * account, the matching user is logged out through superappAuth. Every authenticator service call
 * is passed unchanged to the default implementation inherited from SuperappAccountManagerBridge.
 */
package com.vk.auth.accountmanager.bridge

import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.os.Bundle
import com.vk.dto.common.id.UserId
import com.vk.superapp.bridges.LogoutReason
import com.vk.superapp.bridges.SuperappAccountManagerBridge
import com.vk.superapp.bridges.superappAuth

internal class DefaultSuperappAccountManagerBridge : SuperappAccountManagerBridge {

    /**
     * Called with the uid of an account removed from the system. Ends the in-app session for that
     * uid through superappAuth, with reason USER.
     */
    override fun onAccountDeletedInSystem(uid: UserId) {
        superappAuth.logout(LogoutReason.USER, uid)
    }

    /**
     * This override and the ones below add no behaviour of their own. Each forwards its arguments
     * unchanged to the interface default, so editing one affects only that service call.
     */
    override fun serviceEditProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? {
        return super.serviceEditProperties(response, accountType)
    }

    override fun serviceAddAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?
    ): Bundle? {
        return super.serviceAddAccount(response, accountType, authTokenType, requiredFeatures, options)
    }

    override fun serviceConfirmCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        options: Bundle?
    ): Bundle? {
        return super.serviceConfirmCredentials(response, account, options)
    }

    override fun serviceUpdateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle? {
        return super.serviceUpdateCredentials(response, account, authTokenType, options)
    }

    override fun serviceGetAuthTokenLabel(authTokenType: String?): String? {
        return super.serviceGetAuthTokenLabel(authTokenType)
    }

    override fun serviceHasFeatures(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        features: Array<out String>?
    ): Bundle? {
        return super.serviceHasFeatures(response, account, features)
    }

    override fun serviceGetAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle? {
        return super.serviceGetAuthToken(response, account, authTokenType, options)
    }
}
