/*
 * Outcomes of a password restore: success with login and parameters, cancellation with a tag, or
 * error.
 */
package ru.pelraro.auth.restore

import java.util.HashMap

sealed interface RestorePasswordEvent {
    data class Success(val restoredLogin: String, val queryParams: HashMap<*, *>) :
        RestorePasswordEvent

    data class Cancel(val analyticsTag: String) : RestorePasswordEvent

    /**
     * Not a data class, so two Errors are equal only by identity.
     */
    class Error(val errorRes: Int) : RestorePasswordEvent
}
