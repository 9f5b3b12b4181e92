package ru.pelraro.serverapi

/**
 * The AccountManager token type that holds an account's token for each authorization api: the
 * legacy token, or the OAuth access token that Tornado requests (mpop ones included) carry.
 */
class MailApiTokenTypeFactory : MailAuthorizationApiType.Factory<String> {
    override fun createLegacy(): String = LEGACY_TOKEN_TYPE

    override fun createTornado(): String = OAUTH_ACCESS_TOKEN_TYPE

    override fun createTornadoMpop(): String = OAUTH_ACCESS_TOKEN_TYPE

    private companion object {
        const val LEGACY_TOKEN_TYPE = "ru.pelraro"
        const val OAUTH_ACCESS_TOKEN_TYPE = "ru.pelraro.oauth2.access"
    }
}
