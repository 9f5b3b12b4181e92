package ru.pelraro.serverapi.retrofit.session

/**
 * A session the server accepts for one account: the account login and its auth token.
 */
open class Session(val login: String, val token: String)

/**
 * A Tornado API session: the token is of [tokenType] and was issued under the auth policy
 * [authName], so a refresh asks for the same kind of token.
 */
class TornadoSession(
    login: String,
    token: String,
    val tokenType: String,
    val authName: String
) : Session(login, token)
