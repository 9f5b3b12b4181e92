/*
 * IllegalStateException that also carries login, token type and auth name.
 */
package ru.pelraro.serverapi.retrofit.session

class BadSessionException(
    override val message: String,
    val login: String? = null,
    val tokenType: String,
    val authName: String
) : IllegalStateException(message)
