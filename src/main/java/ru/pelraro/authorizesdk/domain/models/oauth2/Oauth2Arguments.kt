/*
 * Carries OAuth2 client settings, a non-null account type and an optional login hint as a
 * Parcelable value, and can flatten them into a Bundle under fixed string keys.
 */
package ru.pelraro.authorizesdk.domain.models.oauth2

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.pelraro.utils.bundleOf

@Parcelize
data class Oauth2Arguments(
    val clientId: String?,
    val secretId: String?,
    val redirectUri: String?,
    val authServerUrl: String?,
    val tokenServerUrl: String?,
    val scope: String?,
    val accountType: String,
    val loginHint: String?
): Parcelable {
    /**
     * Pairs each property with its own fixed key, so code reading the Bundle must use these exact
     * key strings; only accountType is guaranteed non-null.
     */
    fun toBundle(): Bundle {
        return bundleOf(
            "oauth2_client_id" to clientId,
            "oauth2_secret_id" to secretId,
            "oauth2_redirect_uri" to redirectUri,
            "oauth2_auth_url" to authServerUrl,
            "oauth2_token_url" to tokenServerUrl,
            "oauth2_scope" to scope,
            "mailru_accountType" to accountType,
            "oauth2_login_hint" to loginHint
        )
    }
}
