/*
 * Serves the system when it binds to the authenticator of the kit's accounts; onBind returns the
 * binder of a lazily built AbstractAccountAuthenticator. Each authenticator call is forwarded
 * unchanged to the bridge, which is looked up on every use, so a bridge registered later still
 * takes effect. Account removal is the one call handled here. It finds the stored data of the
 * removed account through repositoryProvider and reports that user to the bridge before allowing
 * the removal.
 */
package com.vk.auth.accountmanager

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.vk.auth.accountmanager.bridge.DefaultSuperappAccountManagerBridge
import com.vk.superapp.bridges.SuperappAccountManagerBridge
import com.vk.superapp.bridges.superappAccountManagerBridge

/**
 * The system account authenticator of the kit's accounts. Its calls go to [superappAccountManagerBridge] (the
 * default bridge when none is set); removing an account in the system settings signs that user out.
 */
class VkAccountAuthenticatorService : Service() {

    /**
     * Built with the service itself and invoked at each removal. Its result may be null, and then
     * no stored account is found.
     */
    private val repositoryProvider = RepositoryProvider(this)

    /**
     * Created on the first bind only, so one authenticator serves all later binds of this service
     * instance.
     */
    private val authenticator by lazy { Authenticator() }

    override fun onBind(intent: Intent?): IBinder? = authenticator.iBinder

    private inner class Authenticator : AbstractAccountAuthenticator(this@VkAccountAuthenticatorService) {

        /**
         * Read anew on each use. When no bridge is registered, every access makes a new default
         * bridge, so a default bridge keeps no state from one call to the next.
         */
        private val bridge: SuperappAccountManagerBridge
            get() = superappAccountManagerBridge ?: DefaultSuperappAccountManagerBridge()

        /**
         * This and the following overrides return whatever Bundle or label the bridge gives, null
         * included.
         */
        override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? =
            bridge.serviceEditProperties(response, accountType)

        override fun addAccount(
            response: AccountAuthenticatorResponse?,
            accountType: String?,
            authTokenType: String?,
            requiredFeatures: Array<out String>?,
            options: Bundle?
        ): Bundle? = bridge.serviceAddAccount(response, accountType, authTokenType, requiredFeatures, options)

        override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? =
            bridge.serviceConfirmCredentials(response, account, options)

        override fun getAuthToken(
            response: AccountAuthenticatorResponse?,
            account: Account?,
            authTokenType: String?,
            options: Bundle?
        ): Bundle? = bridge.serviceGetAuthToken(response, account, authTokenType, options)

        override fun getAuthTokenLabel(authTokenType: String?): String? = bridge.serviceGetAuthTokenLabel(authTokenType)

        override fun updateCredentials(
            response: AccountAuthenticatorResponse?,
            account: Account?,
            authTokenType: String?,
            options: Bundle?
        ): Bundle? = bridge.serviceUpdateCredentials(response, account, authTokenType, options)

        override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle? =
            bridge.serviceHasFeatures(response, account, features)

        /** Allowed always; a stored user of the removed account is signed out. */
        override fun getAccountRemovalAllowed(response: AccountAuthenticatorResponse?, account: Account?): Bundle {
            // Compares each stored uid, as a decimal string, with the system account's name, the
            // same naming AccountManagerRepositoryImpl uses when adding accounts. A null account
            // or a null repository gives null data.
            val data = account?.let { removed ->
                repositoryProvider()?.getAllAccounts()?.firstOrNull { it.uid.value.toString() == removed.name }
            }
            // Only a removed account found among the stored accounts reaches the bridge; any other
            // account is removed without this call.
            data?.let { bridge.onAccountDeletedInSystem(it.uid) }
            // KEY_BOOLEAN_RESULT set to true tells the system the removal may go ahead, even when
            // the bridge was not called.
            return Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true) }
        }
    }
}
