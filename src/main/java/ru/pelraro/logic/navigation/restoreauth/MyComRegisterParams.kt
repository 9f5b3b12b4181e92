/*
 * Registration return params named MyComRegister that hold the entered email, names and an auth
 * token. The register intent gets the serialized params from the parent, and then also the token
 * under phone_token.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.content.Intent
import com.my.mail.R

internal class MyComRegisterParams(val email: String, val firstName: String, val lastName: String,
                                   val authToken: String, hasActiveAccounts: Boolean) : RegisterReturnParams("MyComRegister",
        R.string.register_interrupted_title, R.string.register_interrupted_text, hasActiveAccounts) {

    override fun appendRegisterParams(intent: Intent) {
        super.appendRegisterParams(intent)
        intent.putExtra("phone_token", authToken)
    }
}
