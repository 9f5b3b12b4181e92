/*
 * Produces OAuth parameters for Yandex sign-in. getParams validates the account type, then starts
 * from createCommonBuilder with the auth server, token server and empty scope. It hands that
 * builder to one of two client builders, which add client id, secret and redirect URI. MAIL_RU and
 * VK types use the MAILRU client and every other valid type uses the MYCOM client. A boolean
 * preference blanks the credentials in both.
 */
package ru.pelraro.logic.auth

import android.content.Context
import com.my.mail.R
import ru.pelraro.OauthParams
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.OauthParamsProvider
import ru.pelraro.utils.buildUrl

class YandexOauthParamsProvider : OauthParamsProvider() {
    /**
     * Fills in the MAILRU client fields. The redirect URI comes from buildUrl with the scheme and
     * host string resources, and its callback path ends in a slash.
     */
    private fun createMailRuBuilder(context: Context, builder: OauthParams.Builder): OauthParams.Builder {
        // With the test client flag set, client id and secret stay empty
        val clientId = if (getBooleanPreference(context, USE_YANDEX_OAUTH_TEST_CLIENT_ID)) "" else MAILRU_CLIENT_ID
        // The inverted test gives the same split as the line above: with the flag true both values
        // are empty, and with it false both constants are used.
        val secretId = if (!getBooleanPreference(context, USE_YANDEX_OAUTH_TEST_CLIENT_ID)) MAILRU_CLIENT_SECRET else ""
        return builder
            .setClientId(clientId)
            .setSecretId(secretId)
            .setRedirectUri(buildUrl(context, R.string.for_yandex_mailru_redirect_scheme,
                R.string.for_yandex_mailru_redirect_host, "/cgi-bin/oauth2_yandex_callback/"))
    }

    private fun createMyComBuilder(context: Context, builder: OauthParams.Builder): OauthParams.Builder {
        // With the test client flag set, client id and secret stay empty
        val clientId = if (getBooleanPreference(context, USE_YANDEX_OAUTH_TEST_CLIENT_ID)) "" else MYCOM_CLIENT_ID
        val secretId = if (!getBooleanPreference(context, USE_YANDEX_OAUTH_TEST_CLIENT_ID)) MYCOM_CLIENT_SECRET else ""
        return builder
            .setClientId(clientId)
            .setSecretId(secretId)
            .setRedirectUri(buildUrl(context, R.string.for_yandex_mycom_redirect_scheme,
                R.string.for_yandex_mycom_redirect_host, "/cgi-bin/oauth2_yandex_callback/"))
    }

    override fun getParams(accountType: String, context: Context): OauthParams {
        val validAccountType = Authenticator.ValidAccountTypes.getEnumByValue(accountType)
        // Throws IllegalArgumentException for a string that getEnumByValue does not recognise.
        // After this check validAccountType is non-null for the when below.
        require(validAccountType != null) {
            "Unsupported account type = '$accountType'. QAuth parameters not exist for this account type."
        }

        // Shared endpoints and scope are set first. The chosen branch adds the client fields onto
        // this builder and then calls build.
        val builder = createCommonBuilder(context)

        return when (validAccountType) {
            // For example, an account type that resolves to MAIL_RU takes the MAILRU credentials
            // and redirect, while any other valid type falls to the MYCOM branch.
            Authenticator.ValidAccountTypes.MAIL_RU, Authenticator.ValidAccountTypes.VK -> createMailRuBuilder(context, builder).build()
            else -> createMyComBuilder(context, builder).build()
        }
    }

    /**
     * Auth and token server URLs are built from scheme and host resources with the fixed paths
     * /authorize and /token. The scope is always an empty string here.
     */
    private fun createCommonBuilder(context: Context) : OauthParams.Builder {
        return OauthParams.Builder()
                .setAuthServerUrl(buildUrl(context, R.string.for_yandex_auth_server_scheme,
                        R.string.for_yandex_auth_server_host, "/authorize"))
                        .setTokenServerUrl(buildUrl(context, R.string.for_yandex_token_server_scheme,
                        R.string.for_yandex_token_server_host, "/token"))
                        .setScope("")
    }

    companion object {
        /**
         * MAILRU credentials, used by the MAIL_RU and VK branch when the test client flag is off.
         */
        private const val MAILRU_CLIENT_ID = "YANDEX_MAILRU_CLIENT_ID_PLACEHOLDER"
        private const val MAILRU_CLIENT_SECRET = "YANDEX_MAILRU_CLIENT_SECRET_PLACEHOLDER"

        /**
         * MYCOM credentials, used by the branch for every other valid account type when the test
         * client flag is off.
         */
        private const val MYCOM_CLIENT_ID = "YANDEX_MYCOM_CLIENT_ID_PLACEHOLDER"
        private const val MYCOM_CLIENT_SECRET = "YANDEX_MYCOM_CLIENT_SECRET_PLACEHOLDER"

        /**
         * Preference key read through getBooleanPreference. A true value empties the client id and
         * secret in both branches.
         */
        private const val USE_YANDEX_OAUTH_TEST_CLIENT_ID = "use_yandex_oauth_test_client_id"
    }
}
