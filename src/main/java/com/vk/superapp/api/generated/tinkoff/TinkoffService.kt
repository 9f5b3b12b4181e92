/*
 * Builds ApiMethodCall objects for four Tinkoff-linking API methods, each an InternalApiMethodCall
 * that holds the method name, a Gson parser and its parameters. The parser reads the
 * RootResponseDto envelope with a type token that keeps the generic argument, then casts out the
 * inner DTO. Three methods expect BaseOkResponseDto, and getUserInfo expects
 * TinkoffGetTinkoffUserInfoResponseDto. All bodies are interface defaults, so the object from the
 * TinkoffService() factory uses them unchanged. Unlike the survey calls, the parameters here are
 * required strings added without length or range limits.
 */
package com.vk.superapp.api.generated.tinkoff

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.core.ApiMethodCall
import com.vk.api.generated.tinkoff.dto.TinkoffGetTinkoffUserInfoResponseDto
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

public interface TinkoffService {
  /**
   * Sets connection between VK and Tinkoff users.
   *
   * @param tinkoffSid Tinkoff SID.
   * @param cuaToken CUA token.
   */
  public fun tinkoffCreateLink(tinkoffSid: String, cuaToken: String):
      ApiMethodCall<BaseOkResponseDto> {
    val method = "tinkoff.createLink"
    val call = InternalApiMethodCall(method) { reader: JsonReader ->
        val type = TypeToken.getParameterized(
            RootResponseDto::class.java,
            BaseOkResponseDto::class.java
        ).type
        // If Gson finds no response field, or finds it null, the cast on the next line throws
        // rather than yielding null.
        val wrapper = GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(reader, type)
        wrapper.response as BaseOkResponseDto
    }
    // Both strings are required and added as given. The wire names tinkoff_sid and cua_token, not
    // the Kotlin names, are what the request carries.
    call.addParam("tinkoff_sid", tinkoffSid)
    call.addParam("cua_token", cuaToken)
    return call
  }

  /**
   * Deletes user's verification data.
   */
  public fun tinkoffDeleteVerification(): ApiMethodCall<BaseOkResponseDto> {
    val method = "tinkoff.deleteVerification"
    val call = InternalApiMethodCall(method) { reader: JsonReader ->
        val type = TypeToken.getParameterized(
            RootResponseDto::class.java,
            BaseOkResponseDto::class.java
        ).type
        val wrapper = GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(reader, type)
        wrapper.response as BaseOkResponseDto
    }

    // Returned with only the method name and parser; no parameters are added.
    return call
  }

  /**
   * Gets user's info from Tinkoff.
   *
   * @param tinkoffSid Tinkoff SID.
   */
  public fun tinkoffGetUserInfo(tinkoffSid: String):
      ApiMethodCall<TinkoffGetTinkoffUserInfoResponseDto> {
    val method = "tinkoff.getUserInfo"
    val call = InternalApiMethodCall(method) { reader: JsonReader ->
        val type = TypeToken.getParameterized(
            RootResponseDto::class.java,
            TinkoffGetTinkoffUserInfoResponseDto::class.java
        ).type
        // Same envelope pattern as the other methods, but the type token names
        // TinkoffGetTinkoffUserInfoResponseDto, so the wrapper's response is built as that type.
        val wrapper = GsonHolder.gson.fromJson<RootResponseDto<TinkoffGetTinkoffUserInfoResponseDto>>(reader, type)
        wrapper.response as TinkoffGetTinkoffUserInfoResponseDto
    }
    // The same SID parameter as in tinkoffCreateLink, here sent alone to read user info.
    call.addParam("tinkoff_sid", tinkoffSid)
    return call
  }

  /**
   * Sets connection between VK ID and Tinkoff users and verifies user data.
   *
   * @param cuaToken CUA token.
   * @param tinkoffSid Tinkoff SID.
   */
  public fun tinkoffLinkWithVerify(cuaToken: String, tinkoffSid: String):
      ApiMethodCall<BaseOkResponseDto> {
    val method = "tinkoff.linkWithVerify"
    val call = InternalApiMethodCall(method) { reader: JsonReader ->
        val type = TypeToken.getParameterized(
            RootResponseDto::class.java,
            BaseOkResponseDto::class.java
        ).type
        val wrapper = GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(reader, type)
        wrapper.response as BaseOkResponseDto
    }
    // The Kotlin signature takes cuaToken first, the reverse of tinkoffCreateLink. Positional call
    // sites must keep the two strings in the right order, since both are plain Strings and a swap
    // would still compile.
    call.addParam("cua_token", cuaToken)
    call.addParam("tinkoff_sid", tinkoffSid)
    return call
  }
}
