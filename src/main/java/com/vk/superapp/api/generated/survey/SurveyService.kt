/*
 * Builds request objects for two survey API methods, each an InternalApiMethodCall that holds the
 * method name, a Gson parser for the reply and the request parameters. Every method body is a
 * default in the interface, so any SurveyService object, such as the one from the SurveyService()
 * factory, uses these bodies as written. The parser reads the RootResponseDto envelope and returns
 * its inner response cast to the expected DTO. Nothing is sent here: the returned ApiMethodCall
 * only describes the request.
 */
package com.vk.superapp.api.generated.survey

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.core.ApiMethodCall
import com.vk.api.generated.survey.dto.SurveyGetSurveyDataResponseDto
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

public interface SurveyService {
  /**
   * These limits are repeated as literals in the addParam calls below, so changing a constant here
   * does not change what is enforced.
   */
  public object SurveyGetSurveyDataRestrictions {
    public const val APP_ID_MIN: Long = 1

    public const val REQUEST_ID_MAX_LENGTH: Int = 255
  }

  public object SurveyStoreSurveyDeclineRestrictions {
    public const val APP_ID_MIN: Long = 1
  }

  /**
   * Gets app surveys data.
   *
   * @param appId Id of the app.
   * @param requestId Request id.
   * @param preload Preload flag.
   * @param testMode Test mode state.
   */
  public fun surveyGetSurveyData(
    appId: Int,
    requestId: String? = null,
    preload: Boolean? = null,
    testMode: Boolean? = null,
  ): ApiMethodCall<SurveyGetSurveyDataResponseDto> {
    val method = "survey.getSurveyData"
    val call = InternalApiMethodCall(method) { reader: JsonReader ->
        val type = TypeToken.getParameterized(
            RootResponseDto::class.java,
            SurveyGetSurveyDataResponseDto::class.java
        ).type
        // The parameterized type keeps the generic argument that a plain class token would lose,
        // so Gson builds the inner DTO rather than a generic map.
        val wrapper = GsonHolder.gson.fromJson<RootResponseDto<SurveyGetSurveyDataResponseDto>>(reader, type)
        // A null response fails this non-null cast with an exception instead of returning null.
        wrapper.response as SurveyGetSurveyDataResponseDto
    }
    // The lower bound of 1 matches SurveyGetSurveyDataRestrictions.APP_ID_MIN.
    call.addParam("app_id", appId, min = 1)
    // A null optional is left out of the request entirely. A present request_id is capped at 255
    // characters, matching REQUEST_ID_MAX_LENGTH.
    requestId?.let { call.addParam("request_id", it, maxLength = 255) }
    preload?.let { call.addParam("preload", it) }
    testMode?.let { call.addParam("test_mode", it) }
    return call
  }

  /**
   * Declines survey.
   *
   * @param appId Id of the app.
   */
  public fun surveyStoreSurveyDecline(appId: Int): ApiMethodCall<BaseOkResponseDto> {
    val method = "survey.storeSurveyDecline"
    val call = InternalApiMethodCall(method) { reader: JsonReader ->
        val type = TypeToken.getParameterized(
            RootResponseDto::class.java,
            BaseOkResponseDto::class.java
        ).type
        val wrapper = GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(reader, type)
        wrapper.response as BaseOkResponseDto
    }
    // This uses the same lower bound of 1 as SurveyStoreSurveyDeclineRestrictions.APP_ID_MIN; the
    // call carries no other parameters.
    call.addParam("app_id", appId, min = 1)
    return call
  }
}
