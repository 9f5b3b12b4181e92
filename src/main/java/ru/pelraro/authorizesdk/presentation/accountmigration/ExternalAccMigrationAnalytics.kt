/*
 * Sealed set of migration-popup analytics events, each pairing a fixed event name with parameters
 * keyed by type and login_email.
 */
package ru.pelraro.authorizesdk.presentation.accountmigration

sealed class ExternalAccMigrationAnalytics(
    val eventName: String
) {
    companion object {
        private const val TYPE_KEY = "type"
        private const val LOGIN_KEY = "login_email"

        const val ACTION_SHOW = "Xmail_Popup_Show"
        const val ACTION_NEXT_CLICK = "Xmail_Popup_Next_Click"
    }

    /**
     * Defaults to empty; both subclasses override it with the mode under "type" and the login
     * under "login_email".
     */
    open val params: Map<String, String> = emptyMap()

    class ExternalAccountScreenShow(mode: String, login: String): ExternalAccMigrationAnalytics(ACTION_SHOW) {
        override val params = mapOf(TYPE_KEY to mode, LOGIN_KEY to login)
    }

    class ExternalAccountScreenResult(mode: String, login: String): ExternalAccMigrationAnalytics(ACTION_NEXT_CLICK) {
        override val params = mapOf(TYPE_KEY to mode, LOGIN_KEY to login)
    }
}
