/*
 * Holds one cookie's attributes and renders them either as a bare name=value pair or as a header
 * string whose name=value, domain, Secure and HttpOnly parts each end in a semicolon.
 */
package ru.pelraro.auth

data class MailCookie(
    private val name: String,
    private val value: String,
    val domain: String? = "",
    private val secure: Boolean = false,
    private val httpOnly: Boolean = false,
) {
    fun toNameValuePair() = "$name=$value"

    fun toHeaderString(): String {
        return buildString {
            append("$name=$value;")
            // The default domain is the empty string, not null, so it still emits "domain=;"; only
            // an explicit null leaves the attribute out.
            domain?.let {
                append("domain=$it;")
            }
            if (secure) {
                append("Secure;")
            }
            if (httpOnly) {
                append("HttpOnly;")
            }
        }
    }

    override fun toString() = "MailCookie(" +
            "name=$name, value=$value, domain=$domain, " +
            "isSecure=$secure, isHttpOnly=$httpOnly)"

    companion object {
        fun createSecureCookie(name: String, value: String, domain: String) =
            MailCookie(name, value, domain, true, true)
    }
}
