/*
 * Models the kinds of session as a sealed hierarchy (anonymous, authenticated as exchange or
 * silent, and authorized), each holding its own token subtype. Only Exchange and Authorized
 * implement LongLiveSession, so only they are written to and rebuilt from JSON under the keys
 * token, userData and userState. Authorized also converts whole lists through a JSONArray: from
 * restores a stored list and toJsonArray saves one.
 */
package com.vk.superapp.sessionmanagment.api.domain

import org.json.JSONArray
import org.json.JSONObject

/**
 * Each subclass narrows token to its own Token subtype, so a when over Session also tells which
 * kind of token is held.
 */
sealed class Session(
    open val token: Token
) {

    data class Anonymous(override val token: Token.AnonymousToken) : Session(token)

    sealed class Authenticated(
        override val token: Token,
        open val userData: UserData
    ) : Session(token) {

        data class Exchange(
            override val token: Token.ExchangeToken,
            override val userData: UserData
        ) : Authenticated(token, userData), LongLiveSession {

            internal constructor(json: JSONObject) : this(
                token = Token.ExchangeToken(json.getJSONObject("token")),
                userData = UserData(json.getJSONObject("userData"))
            )

            override fun toJsonObject(): JSONObject = JSONObject()
                .put("token", token.toJsonObject())
                .put("userData", userData.toJsonObject())
        }

        data class Silent(
            override val token: Token.SilentToken,
            override val userData: UserData
        ) : Authenticated(token, userData)
    }

    data class Authorized(
        override val token: Token.AccessToken,
        val userData: UserData,
        val userState: UserState
    ) : Session(token), LongLiveSession {

        /**
         * A userState that UserState.from cannot map falls back to NORMAL instead of failing,
         * while a missing token or userData key throws JSONException from getJSONObject.
         */
        internal constructor(json: JSONObject) : this(
            token = Token.AccessToken(json.getJSONObject("token")),
            userData = UserData(json.getJSONObject("userData")),
            userState = UserState.from(json.getJSONObject("userState")) ?: UserState.NORMAL
        )

        override fun toJsonObject(): JSONObject = JSONObject()
            .put("token", token.toJson())
            .put("userData", userData.toJsonObject())
            .put("userState", userState.toJsonObject())

        companion object {

            val EMPTY = Authorized(Token.AccessToken.EMPTY, UserData.EMPTY, UserState.NORMAL)

            fun from(jsonArray: JSONArray): List<Authorized> {
                val size: Int = jsonArray.length()
                // An empty array yields emptyList; otherwise every element must be a JSON object,
                // so a three-element array gives three Authorized in the same order.
                return if (size < 1) {
                    emptyList()
                } else {
                    val result = mutableListOf<Authorized>()
                    for (i in 0 until size) {
                        result.add(Authorized(jsonArray.getJSONObject(i)))
                    }
                    result
                }
            }

            fun toJsonArray(list: List<Authorized>): JSONArray {
                return JSONArray().apply {
                    list.forEach {
                        put(it.toJsonObject())
                    }
                }
            }
        }
    }
}
