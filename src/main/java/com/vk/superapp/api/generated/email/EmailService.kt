/*
 * Builds request objects for the email.* API methods. Each public method names a remote method,
 * adds its parameters and links a private parser that later gets the response as a JsonReader. The
 * parser has Gson read a RootResponseDto wrapping that method's DTO and returns only the inner
 * response. None of these methods sends anything; the caller gets an ApiMethodCall to run.
 */
package com.vk.superapp.api.generated.email

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.core.ApiMethodCall
import com.vk.api.generated.email.dto.EmailCreationResponseDto
import com.vk.api.generated.email.dto.EmailGetEmailForBindingResponseDto
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

/**
 * Every method has a body, so an implementation needs no overrides; EmailService() builds one that
 * way.
 */
public interface EmailService {
  public fun emailCanCreate(username: String): ApiMethodCall<EmailCreationResponseDto> {
    val method_name = "email.canCreate"

    // The lambda labelled info hands the reader to the matching parser, so the call's result type
    // comes from that parser.
    val method_call = InternalApiMethodCall<EmailCreationResponseDto>(method_name,
        info@{ return@info parseCanCreateResponse(it) })

    // The 2 and 31 are the same values as EmailCanCreateRestrictions; change both places together
    // or they drift apart.
    method_call.addParam("username", username, 2, 31)

    return method_call
  }

  /**
   * Builds the same request as emailCanCreate under another method name, but parses the reply as
   * BaseBoolIntDto.
   */
  public fun emailCanCreateAsync(username: String): ApiMethodCall<BaseBoolIntDto> {
    val method_name = "email.canCreateAsync"

    val method_call = InternalApiMethodCall<BaseBoolIntDto>(method_name,
        info@{ return@info parseCanCreateAsyncResponse(it) })

    method_call.addParam("username", username, 2, 31)

    return method_call
  }

  public fun emailCreate(username: String, adsAcceptance: Boolean? = null):
      ApiMethodCall<EmailCreationResponseDto> {
    val method_name = "email.create"

    val method_call = InternalApiMethodCall<EmailCreationResponseDto>(method_name,
        info@{ return@info parseCreateResponse(it) })

    method_call.addParam("username", username, 2, 31)
    // ads_acceptance is added only when a value was given. With the default null the request has
    // no such parameter at all, which is not the same as sending false.
    adsAcceptance?.also {
      method_call.addParam("ads_acceptance", it)
    }

    return method_call
  }

  public fun emailCreateAsync(username: String, adsAcceptance: Boolean? = null):
      ApiMethodCall<BaseBoolIntDto> {
    val method_name = "email.createAsync"

    val method_call = InternalApiMethodCall<BaseBoolIntDto>(method_name,
        info@{ return@info parseCreateAsyncResponse(it) })

    method_call.addParam("username", username, 2, 31)
    adsAcceptance?.also {
      method_call.addParam("ads_acceptance", it)
    }

    return method_call
  }

  /**
   * Takes no arguments, so the call holds only the method name and its parser.
   */
  public fun emailGetEmailForBinding(): ApiMethodCall<EmailGetEmailForBindingResponseDto> {
    val method_name = "email.getEmailForBinding"

    val method_call =
        InternalApiMethodCall<EmailGetEmailForBindingResponseDto>(method_name,
        info@{ return@info parseGetEmailForBindingResponse(it) })

    return method_call
  }

  public fun emailSetAdsAcceptance(accepted: Boolean): ApiMethodCall<BaseOkResponseDto> {
    val method_name = "email.setAdsAcceptance"

    val method_call = InternalApiMethodCall<BaseOkResponseDto>(method_name,
        info@{ return@info parseSetAdsAcceptanceResponse(it) })

    // accepted is required and always added, unlike the optional ads_acceptance in emailCreate.
    method_call.addParam("accepted", accepted)

    return method_call
  }

  /**
   * TypeToken.getParameterized builds the full type RootResponseDto<EmailCreationResponseDto>.
   * RootResponseDto::class.java alone would lose the type argument to erasure, and Gson would not
   * know what to build for response.
   */
  private fun parseCanCreateResponse(it: JsonReader): EmailCreationResponseDto =
      GsonHolder.gson.fromJson<RootResponseDto<EmailCreationResponseDto>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java,
      EmailCreationResponseDto::class.java).type).response

  /**
   * Same unwrapping as parseCanCreateResponse, only with BaseBoolIntDto as the inner type.
   */
  private fun parseCanCreateAsyncResponse(it: JsonReader): BaseBoolIntDto =
      GsonHolder.gson.fromJson<RootResponseDto<BaseBoolIntDto>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java,
      BaseBoolIntDto::class.java).type).response

  private fun parseCreateResponse(it: JsonReader): EmailCreationResponseDto =
      GsonHolder.gson.fromJson<RootResponseDto<EmailCreationResponseDto>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java,
      EmailCreationResponseDto::class.java).type).response

  private fun parseCreateAsyncResponse(it: JsonReader): BaseBoolIntDto =
      GsonHolder.gson.fromJson<RootResponseDto<BaseBoolIntDto>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java,
      BaseBoolIntDto::class.java).type).response

  private fun parseGetEmailForBindingResponse(it: JsonReader): EmailGetEmailForBindingResponseDto
      = GsonHolder.gson.fromJson<RootResponseDto<EmailGetEmailForBindingResponseDto>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java,
      EmailGetEmailForBindingResponseDto::class.java).type).response

  /**
   * Each method keeps its own parser even where the inner type repeats, so one reply type can
   * change without touching the others.
   */
  private fun parseSetAdsAcceptanceResponse(it: JsonReader): BaseOkResponseDto =
      GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response

  /**
   * Length bounds for the username of email.canCreate. The next three objects repeat 2 and 31, one
   * object per method that takes a username.
   */
  public object EmailCanCreateRestrictions {
    public const val USERNAME_MIN_LENGTH: Int = 2

    public const val USERNAME_MAX_LENGTH: Int = 31
  }

  public object EmailCanCreateAsyncRestrictions {
    public const val USERNAME_MIN_LENGTH: Int = 2

    public const val USERNAME_MAX_LENGTH: Int = 31
  }

  public object EmailCreateRestrictions {
    public const val USERNAME_MIN_LENGTH: Int = 2

    public const val USERNAME_MAX_LENGTH: Int = 31
  }

  public object EmailCreateAsyncRestrictions {
    public const val USERNAME_MIN_LENGTH: Int = 2

    public const val USERNAME_MAX_LENGTH: Int = 31
  }
}
