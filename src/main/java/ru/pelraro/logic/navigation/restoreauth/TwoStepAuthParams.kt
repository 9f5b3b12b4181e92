/*
 * Return parameters for a login that stopped at a named two-step auth step, keeping the step on
 * top of the base login data and adding itself, serialized, to the login activity's launch bundle.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.os.Bundle
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.EmailServiceResources
import ru.pelraro.utils.serialization.SerializationUtils

internal class TwoStepAuthParams(
    val step: String,
    login: String,
    emailResources: EmailServiceResources.MailServiceResources,
    accountType: Authenticator.Type,
    hasActiveAccounts: Boolean,
) : BaseLoginReturnParams(
    login = login,
    accountType = accountType,
    hasActiveAccounts = hasActiveAccounts,
    emailResources = emailResources,
) {
    override fun appendParamsToStartLoginActivity(bundle: Bundle) {
        // Base login extras go in first; this override only adds.
        super.appendParamsToStartLoginActivity(bundle)
        val serializedParams = SerializationUtils.serialize(this)
        // The whole object, step included, is stored as a serialized byte array under the proxy
        // restore key.
        bundle.putSerializable(PROXY_AUTH_RESTORE_PARAMS, serializedParams)
    }

    private companion object {
        private const val PROXY_AUTH_RESTORE_PARAMS = "proxy_auth_restore_params"
    }
}
