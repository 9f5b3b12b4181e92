package ru.pelraro.serverapi

import android.accounts.Account
import android.content.Context
import android.text.TextUtils
import ru.pelraro.auth.Authenticator
import java.util.regex.Pattern

/**
 * Names, for analytics, the kind of sign-in (an [Authenticator.Type] name) behind an account's
 * auth token.
 */
abstract class AuthTokenAnalyticsClassifier(protected val context: Context) {

    abstract fun classify(login: String?): String

    /**
     * For an account already in AccountManager: its stored "type"; an account without one signed
     * in the default way.
     */
    class AccountManagerClassifier(
        context: Context,
        private val accountManagerSettings: AccountManagerSettings
    ) : AuthTokenAnalyticsClassifier(context) {

        override fun classify(login: String?): String {
            if (TextUtils.isEmpty(login)) return Authenticator.Type.getDefaultType().name
            val account = Account(login, accountManagerSettings.accountType)
            val type = Authenticator.getAccountManagerWrapper(context.applicationContext)
                .getUserData(account, KEY_TYPE)
            return if (TextUtils.isEmpty(type)) Authenticator.Type.getDefaultType().name else type
        }
    }

    /**
     * For a login being signed in: the type the login resolves to, with the configured
     * suppressed-OAuth pattern.
     */
    class PatternDependableClassifier(
        context: Context,
        private val suppressedOauth: Pattern?
    ) : AuthTokenAnalyticsClassifier(context) {

        override fun classify(login: String?): String =
            Authenticator.resolveType(login, null, suppressedOauth).name
    }

    private companion object {
        const val KEY_TYPE = "type"
    }
}
