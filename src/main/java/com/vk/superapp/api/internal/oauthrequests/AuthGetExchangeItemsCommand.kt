/*
 * Runs one execute call whose script returns account.getMulti and auth.getExchangeToken results
 * together, after setting the given token as the manager's credentials. onExecute sets those
 * credentials first so the execute request runs under them, then fetchExchangeItems builds the
 * script, sends it and maps its response field into Response with Gson. Any throwable from that
 * path is passed to the inherited tryToThrowBanException, whose result is what onExecute returns.
 * The two wrappers run the command on the shared apiManager under one tag.
 */
package com.vk.superapp.api.internal.oauthrequests

import com.vk.api.sdk.VKApiCredentials
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.api.internal.extensions.toBgObservable
import com.vk.superapp.api.internal.extensions.toUiObservable
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

class AuthGetExchangeItemsCommand(
    private val userId: UserId,
    private val accessToken: String,
    private val secret: String?,
    private val expiresInSec: Int,
    private val createdMs: Long
) : ExchangeLoginDataApiCommand() {

    fun toBgObservable(): Observable<VkAuthExchangeLoginData> =
        this.toBgObservable(SuperappApiCore.apiManager, null, "AuthGetExchangeLoginData")

    fun toUiObservable(): Observable<VkAuthExchangeLoginData> =
        this.toUiObservable(SuperappApiCore.apiManager, null, "AuthGetExchangeLoginData")

    override fun onExecute(manager: VKApiManager): VkAuthExchangeLoginData {
        // The list holds one entry built from the constructor values; through the wrappers the
        // manager is the shared SuperappApiCore one, so calls made on it afterwards see these
        // credentials too.
        manager.setCredentials(
            listOf(
                VKApiCredentials(
                    accessToken = accessToken,
                    secret = secret,
                    expiresInSec = expiresInSec,
                    createdMs = createdMs,
                    userId = userId
                )
            )
        )

        return try {
            fetchExchangeItems(manager)
            // The response carries no login data, so the call always ends in the ban check below
            throw NullPointerException()
        } catch (e: Throwable) {
            tryToThrowBanException(e)
        }
    }

    private fun fetchExchangeItems(manager: VKApiManager): Response {
        // The script is built from the same config version passed to the request. For example, the
        // fields join to first_name,photo_100,profile_type inside
        // API.account.getMulti({v:'<version>',fields:'first_name,photo_100,profile_type'}).
        val getAdditionalItemsQuery = buildString {
            val apiVersion = manager.config.version
            val userColumns = listOf("first_name", "photo_100", "profile_type")

            val multiRequest = "API.account.getMulti({v:'$apiVersion',fields:'${userColumns.joinToString(",")}'})"
            val exchangeTokenRequest = "API.auth.getExchangeToken({v:'$apiVersion'})"

            // language=JavaScript
            val query = """
                return {
                    multi: $multiRequest,
                    exchange: $exchangeTokenRequest
                };
            """
            append(query)
        }

        // The script travels as the code argument of the execute method, and awaitNetwork(true) is
        // set on the request.
        val request = VKMethodCall.Builder()
            .method("execute")
            .args("code", getAdditionalItemsQuery)
            .awaitNetwork(true)
            .version(manager.config.version)
            .build()

        return manager.execute(request) { parseExchangeItems(it) }
    }

    /**
     * getJSONObject throws JSONException when the payload has no response object, and that
     * exception reaches the catch in onExecute.
     */
    private fun parseExchangeItems(responseJson: JSONObject): Response {
        return GsonHolder.gson.fromJson(
            responseJson.getJSONObject("response").toString(),
            Response::class.java
        )
    }

    /**
     * Both fields are typed Any?, so Gson keeps the multi and exchange results as generic maps or
     * lists rather than a typed schema.
     */
    private data class Response(
        val multi: Any?,
        val exchange: Any?
    )
}
