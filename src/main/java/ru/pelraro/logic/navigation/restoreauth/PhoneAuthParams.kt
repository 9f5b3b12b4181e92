/*
 * Return params for an interrupted phone login, named Phone. The login screen bundle gets the
 * serialized params first, and then the phone number under REGISTER_NEW_MYCOM_ACCOUNT and the
 * MYCOM email service type.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.auth.EmailServiceResources

internal class PhoneAuthParams(private val phone: String, hasActiveAccounts: Boolean)
    : ReturnParams("Phone", R.string.auth_interrupted_title, R.string.auth_interrupted_text,
        hasActiveAccounts) {

    override fun appendParamsToStartLoginActivity(bundle: Bundle) {
        super.appendParamsToStartLoginActivity(bundle)
        bundle.putString("REGISTER_NEW_MYCOM_ACCOUNT", phone)
        bundle.putString("EMAIL_SERVICE_TYPE", EmailServiceResources.MailServiceResources.MYCOM.service)
    }
}
