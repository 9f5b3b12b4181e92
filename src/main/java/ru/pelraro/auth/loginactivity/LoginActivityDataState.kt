/*
 * Two data states a login activity can hold. One carries a Ludwig captcha token with the login,
 * password, auth type and extras. The other carries an optional bundle.
 */
package ru.pelraro.auth.loginactivity

import android.os.Bundle
import ru.pelraro.auth.Authenticator

sealed class LoginActivityDataState {

    class LudwigCaptcha(
        val ludwigToken: String,
        val login: String?,
        val password: String?,
        val type: Authenticator.Type,
        val bundle: Bundle?
    ) : LoginActivityDataState()

    /**
     * The bundle defaults to null, so Common() carries no data.
     */
    class Common(val bundle: Bundle? = null) : LoginActivityDataState() {
    }

}
