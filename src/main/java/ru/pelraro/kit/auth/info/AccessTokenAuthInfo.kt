/*
 * Holds an access token with its lifetime, compared and hashed by both values.
 */
package ru.pelraro.kit.auth.info

/**
 * Структура полей `AccessTokenAuthInfo`.
 *
 *
 * @property accessToken токен доступа.
 * @property expiresIn время жизни токена.
 *
 */
class AccessTokenAuthInfo(
    val accessToken: String,
    private val expiresIn: Long
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccessTokenAuthInfo) return false
        if (this.accessToken != other.accessToken) return false
        if (this.expiresIn != other.expiresIn) return false
        return true
    }

    /**
     * Example: token hash h and lifetime hash e give h * 31 + e, wrapping on Int overflow, so
     * instances that are equal always hash alike.
     */
    override fun hashCode(): Int = accessToken.hashCode() * 31 + expiresIn.hashCode()

    override fun toString(): String = "AccessTokenAuthInfo(accessToken=$accessToken, expiresIn=$expiresIn)"
}
