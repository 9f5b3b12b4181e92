/*
 * Return params for an interrupted login, named Login and tied to the auth-interrupted
 * notification texts. The login screen's bundle gets the serialized params from the parent first,
 * and then the login, the account type as a string and the email service value, so the flow can
 * resume for that account.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.EmailServiceResources

internal sealed class BaseLoginReturnParams(
        private val login: String,
        private val emailResources: EmailServiceResources.MailServiceResources,
        private val accountType: Authenticator.Type,
        hasActiveAccounts: Boolean) : ReturnParams("Login", R.string.auth_interrupted_title,
        R.string.auth_interrupted_text, hasActiveAccounts) {

    private fun appendLoginExtras(bundle: Bundle, emailResources: EmailServiceResources.MailServiceResources) {
        bundle.putString("add_account_login", login)
        bundle.putString("mailru_accountType", accountType.toString())
        bundle.putString("EMAIL_SERVICE_TYPE", emailResources.service)
    }

    override fun appendParamsToStartLoginActivity(bundle: Bundle) {
        super.appendParamsToStartLoginActivity(bundle)
        appendLoginExtras(bundle, emailResources)
    }
}
