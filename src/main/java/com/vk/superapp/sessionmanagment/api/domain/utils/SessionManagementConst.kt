/*
 * Names of the SharedPreferences files used for session storage: authorized sessions in several
 * variants (plain, unencrypted, encrypted-named) and a separate file for anonymous tokens.
 */
package com.vk.superapp.sessionmanagment.api.domain.utils

class SessionManagementConst {
    companion object {
        const val AUTHORIZED_PREF_NAME = "session_management"
        const val NON_ENCRYPTED_AUTHORIZED_PREF_NAME = "session_management_unencrypted"
        const val ANONYMOUS_TOKEN_PREF_NAME = "session_management_anonymous"
        const val ENCRYPTED_AUTHORIZED_PREF_NAME = "encrypted_session_management"
        const val PLAIN_AUTHORIZED_PREF_NAME = "plain_session_management"
    }
}
