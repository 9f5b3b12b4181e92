/*
 * Builds request objects for the esia.* API methods in the same way as the email service. A public
 * method names the remote method, adds its parameters and links a private parser that reads a
 * RootResponseDto with Gson and returns its response field. Four of the six calls return
 * BaseOkResponseDto; checkEsiaLink and getEsiaUserInfo return their own DTOs. Optional cua_token
 * and cua_hash are added only when not null.
 */
package com.vk.superapp.api.generated.esia

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.core.ApiMethodCall
import com.vk.api.generated.esia.dto.EsiaCheckEsiaLinkFlowDto
import com.vk.api.generated.esia.dto.EsiaCheckEsiaLinkResponseDto
import com.vk.api.generated.esia.dto.EsiaGetEsiaUserInfoFlowDto
import com.vk.api.generated.esia.dto.EsiaGetEsiaUserInfoResponseDto
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

/**
 * All methods have bodies, so EsiaService() can build an instance without overriding anything.
 */
public interface EsiaService {
  public fun esiaCheckEsiaLink(flow: EsiaCheckEsiaLinkFlowDto):
      ApiMethodCall<EsiaCheckEsiaLinkResponseDto> {
    val method_name = "esia.checkEsiaLink"

    val method_call = InternalApiMethodCall<EsiaCheckEsiaLinkResponseDto>(method_name,
        info@{ return@info parseCheckEsiaLinkResponse(it) })

    // Only the DTO's value property goes into the request, not the DTO object.
    method_call.addParam("flow", flow.value)

    return method_call
  }

  /**
   * esia_sid is required, while cua_token and cua_hash are each optional on their own. Any of the
   * four null combinations gives a valid call with just the given parameters.
   */
  public fun esiaCreateLink(
    esiaSid: String,
    cuaToken: String? = null,
    cuaHash: String? = null
  ): ApiMethodCall<BaseOkResponseDto> {
    val method_name = "esia.createLink"

    val method_call = InternalApiMethodCall<BaseOkResponseDto>(method_name,
        info@{ return@info parseCreateLinkResponse(it) })

    method_call.addParam("esia_sid", esiaSid)
    cuaToken?.also {
      method_call.addParam("cua_token", it)
    }
    cuaHash?.also {
      // cua_hash is given the bounds 1 and 512, matching EsiaCreateLinkRestrictions, while
      // cua_token is added without bounds.
      method_call.addParam("cua_hash", it, 1, 512)
    }

    return method_call
  }

  /**
   * No arguments, so only the method name and parser go into the call.
   */
  public fun esiaDeleteVerification(): ApiMethodCall<BaseOkResponseDto> {
    val method_name = "esia.deleteVerification"

    val method_call = InternalApiMethodCall<BaseOkResponseDto>(method_name,
        info@{ return@info parseDeleteVerificationResponse(it) })

    return method_call
  }

  public fun esiaGetEsiaUserInfo(esiaSid: String, flow: EsiaGetEsiaUserInfoFlowDto):
      ApiMethodCall<EsiaGetEsiaUserInfoResponseDto> {
    val method_name = "esia.getEsiaUserInfo"

    val method_call = InternalApiMethodCall<EsiaGetEsiaUserInfoResponseDto>(method_name,
        info@{ return@info parseGetEsiaUserInfoResponse(it) })

    // Both parameters are required here, and esia_sid is added before flow.
    method_call.addParam("esia_sid", esiaSid)
    method_call.addParam("flow", flow.value)

    return method_call
  }

  /**
   * Takes the same parameters as esiaCreateLink and adds them the same way; only the method name
   * and parser differ.
   */
  public fun esiaLinkAndVerify(
    esiaSid: String,
    cuaToken: String? = null,
    cuaHash: String? = null
  ): ApiMethodCall<BaseOkResponseDto> {
    val method_name = "esia.linkAndVerify"

    val method_call = InternalApiMethodCall<BaseOkResponseDto>(method_name,
        info@{ return@info parseLinkAndVerifyResponse(it) })

    method_call.addParam("esia_sid", esiaSid)
    cuaToken?.also {
      method_call.addParam("cua_token", it)
    }
    cuaHash?.also {
      method_call.addParam("cua_hash", it, 1, 512)
    }

    return method_call
  }

  /**
   * If both arguments are left null, no parameters are added here at all.
   */
  public fun esiaVerifyUser(cuaToken: String? = null, cuaHash: String? = null):
      ApiMethodCall<BaseOkResponseDto> {
    val method_name = "esia.verifyUser"

    val method_call = InternalApiMethodCall<BaseOkResponseDto>(method_name,
        info@{ return@info parseVerifyUserResponse(it) })

    cuaToken?.also {
      method_call.addParam("cua_token", it)
    }
    cuaHash?.also {
      method_call.addParam("cua_hash", it, 1, 512)
    }

    return method_call
  }

  /**
   * getParameterized keeps the type argument that erasure would drop, so Gson builds an
   * EsiaCheckEsiaLinkResponseDto for the response field.
   */
  private fun parseCheckEsiaLinkResponse(it: JsonReader): EsiaCheckEsiaLinkResponseDto =
      GsonHolder.gson.fromJson<RootResponseDto<EsiaCheckEsiaLinkResponseDto>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java,
      EsiaCheckEsiaLinkResponseDto::class.java).type).response

  /**
   * createLink, deleteVerification, linkAndVerify and verifyUser each have their own parser,
   * although all four read BaseOkResponseDto.
   */
  private fun parseCreateLinkResponse(it: JsonReader): BaseOkResponseDto =
      GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response

  private fun parseDeleteVerificationResponse(it: JsonReader): BaseOkResponseDto =
      GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response

  private fun parseGetEsiaUserInfoResponse(it: JsonReader): EsiaGetEsiaUserInfoResponseDto =
      GsonHolder.gson.fromJson<RootResponseDto<EsiaGetEsiaUserInfoResponseDto>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java,
      EsiaGetEsiaUserInfoResponseDto::class.java).type).response

  private fun parseLinkAndVerifyResponse(it: JsonReader): BaseOkResponseDto =
      GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response

  private fun parseVerifyUserResponse(it: JsonReader): BaseOkResponseDto =
      GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response

  /**
   * These are the cua_hash length bounds for esia.createLink; the two objects after it repeat 1
   * and 512 for linkAndVerify and verifyUser.
   */
  public object EsiaCreateLinkRestrictions {
    public const val CUA_HASH_MIN_LENGTH: Int = 1

    public const val CUA_HASH_MAX_LENGTH: Int = 512
  }

  public object EsiaLinkAndVerifyRestrictions {
    public const val CUA_HASH_MIN_LENGTH: Int = 1

    public const val CUA_HASH_MAX_LENGTH: Int = 512
  }

  public object EsiaVerifyUserRestrictions {
    public const val CUA_HASH_MIN_LENGTH: Int = 1

    public const val CUA_HASH_MAX_LENGTH: Int = 512
  }
}
