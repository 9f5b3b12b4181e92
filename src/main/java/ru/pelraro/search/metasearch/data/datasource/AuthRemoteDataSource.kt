/*
 * Exchanges a given token for a new one by posting to the URL and body built by UrlsBuilder, then
 * parses the JSON reply into TokenData.
 */
package ru.pelraro.search.metasearch.data.datasource

import java.util.concurrent.TimeUnit

import org.json.JSONObject

import ru.pelraro.search.metasearch.data.api.SearchApi
import ru.pelraro.search.metasearch.data.api.UrlsBuilder
import ru.pelraro.search.metasearch.data.model.TokenData

internal class AuthRemoteDataSource(
    private val urlsBuilder: UrlsBuilder,
    private val api: SearchApi
) {

    fun requestToken(token: String): TokenData {
        return api.requestToken(
            url = urlsBuilder.buildAccessTokenUrl(),
            body = urlsBuilder.buildAccessTokenBody(token)
        ).parseTokenData()
    }

    private fun String.parseTokenData(): TokenData {
        val json = JSONObject(this)

        // getString and getLong throw JSONException when a key is missing or has the wrong type,
        // so a malformed reply fails the whole request.
        val responseAccessToken = json.getString("access_token")
        val responseExpirationTimeSec = json.getLong("expires_in")

        return TokenData(
            token = responseAccessToken,
            expirationTimeMillis = TimeUnit.SECONDS.toMillis(responseExpirationTimeSec)
        )
    }
}
