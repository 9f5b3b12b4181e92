/*
 * Builds the auth.* calls for multi-account credentials, autologin, exchange-token info, token
 * refresh and getting an exchange token. Each method wraps the method name and a parser using the
 * GsonHolder Gson in an InternalApiMethodCall, then adds its arguments and returns the call.
 * authGetExchangeTokensInfo alone reads a list, through parseList.
 */
package com.vk.superapp.api.generated.auth

import com.vk.api.generated.auth.dto.AuthExchangeTokenInfoDto
import com.vk.api.generated.auth.dto.AuthGetAutologinCredentialsResponseDto
import com.vk.api.generated.auth.dto.AuthGetCredentialsForServiceMultiResponseDto
import com.vk.api.generated.auth.dto.AuthGetExchangeTokenResponseDto
import com.vk.api.generated.auth.dto.AuthRefreshTokensResponseDto
import com.vk.api.generated.core.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.parse
import com.vk.superapp.api.generated.parseList

/**
 * The auth.* API methods the kit calls. Every member has a default body: it pairs the method name
 * with its parameters (null ones are not sent) and the parser for the answer.
 */
public interface AuthService {

  public fun authGetCredentialsForServiceMulti(
    appId: Int,
    packageValue: String,
    timestamp: String,
    digestHash: String,
    exchangeTokens: List<String>? = null,
    clientDeviceId: String? = null,
    clientExternalDeviceId: String? = null
  ): ApiMethodCall<AuthGetCredentialsForServiceMultiResponseDto> {
    val methodCall = InternalApiMethodCall<AuthGetCredentialsForServiceMultiResponseDto>(
        "auth.getCredentialsForServiceMulti") { GsonHolder.gson.parse(it) }
    // app_id, package, timestamp and digest_hash are always added. exchangeTokens is added only
    // when non-null, while the two device ids go to addParam even when null.
    methodCall.addParam("app_id", appId)
    methodCall.addParam("package", packageValue)
    methodCall.addParam("timestamp", timestamp)
    methodCall.addParam("digest_hash", digestHash)
    exchangeTokens?.let { methodCall.addParam("exchange_tokens", it) }
    methodCall.addParam("client_device_id", clientDeviceId)
    methodCall.addParam("client_external_device_id", clientExternalDeviceId)
    return methodCall
  }

  public fun authGetAutologinCredentials(
    silentTokens: List<String>,
    uuid: String? = null,
    sessionId: String? = null
  ): ApiMethodCall<AuthGetAutologinCredentialsResponseDto> {
    val methodCall = InternalApiMethodCall<AuthGetAutologinCredentialsResponseDto>(
        "auth.getAutologinCredentials") { GsonHolder.gson.parse(it) }
    // silentTokens is required and sent as a list; uuid and sessionId go to addParam without a
    // null check.
    methodCall.addParam("silent_tokens", silentTokens)
    methodCall.addParam("uuid", uuid)
    methodCall.addParam("session_id", sessionId)
    return methodCall
  }

  public fun authGetExchangeTokensInfo(
    exchangeTokens: List<String>,
    clientId: Int? = null
  ): ApiMethodCall<List<AuthExchangeTokenInfoDto>> {
    // The call's type is a List, so the answer goes through parseList with the element type
    // instead of parse.
    val methodCall = InternalApiMethodCall<List<AuthExchangeTokenInfoDto>>(
        "auth.getExchangeTokensInfo") { GsonHolder.gson.parseList<AuthExchangeTokenInfoDto>(it) }
    methodCall.addParam("exchange_tokens", exchangeTokens)
    // client_id is left off when clientId is null, while exchange_tokens is always added.
    clientId?.let { methodCall.addParam("client_id", it) }
    return methodCall
  }

  public fun authRefreshTokens(
    clientId: Int,
    clientSecret: String,
    exchangeTokens: List<String>,
    activeIndex: Int? = null,
    scope: String? = null,
    initiator: String? = null
  ): ApiMethodCall<AuthRefreshTokensResponseDto> {
    val methodCall = InternalApiMethodCall<AuthRefreshTokensResponseDto>(
        "auth.refreshTokens") { GsonHolder.gson.parse(it) }
    // The client id, client secret and token list are always added. activeIndex is guarded by let,
    // but scope and initiator go to addParam even when null.
    methodCall.addParam("client_id", clientId)
    methodCall.addParam("client_secret", clientSecret)
    methodCall.addParam("exchange_tokens", exchangeTokens)
    activeIndex?.let { methodCall.addParam("active_index", it) }
    methodCall.addParam("scope", scope)
    methodCall.addParam("initiator", initiator)
    return methodCall
  }

  /**
   * Takes no arguments, so the call carries only the method name and its parser.
   */
  public fun authGetExchangeToken(): ApiMethodCall<AuthGetExchangeTokenResponseDto> =
      InternalApiMethodCall<AuthGetExchangeTokenResponseDto>("auth.getExchangeToken") {
        GsonHolder.gson.parse(it)
      }
}
