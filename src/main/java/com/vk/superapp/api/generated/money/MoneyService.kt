/*
 * Declares the money.getAuthData API call as a default interface method. It builds a call object
 * whose parser reads the JSON reply and unwraps the response envelope.
 */
package com.vk.superapp.api.generated.money

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.core.ApiMethodCall
import com.vk.api.generated.money.dto.MoneyGetAuthDataResponseDto
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

public interface MoneyService {
  public fun moneyGetAuthData(): ApiMethodCall<MoneyGetAuthDataResponseDto> =
      InternalApiMethodCall<MoneyGetAuthDataResponseDto>(
      "money.getAuthData") {
    // Builds RootResponseDto<MoneyGetAuthDataResponseDto> at runtime, since erasure hides the
    // generic argument from Gson, then returns only its response field.
    GsonHolder.gson.fromJson<RootResponseDto<MoneyGetAuthDataResponseDto>>(it,
        TypeToken.getParameterized(RootResponseDto::class.java, MoneyGetAuthDataResponseDto::class.java).type).response
  }
}
