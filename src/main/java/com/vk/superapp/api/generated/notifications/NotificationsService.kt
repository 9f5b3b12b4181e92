/*
 * Builds the notifications.hide API call, attaching only the optional arguments that were
 * supplied. Its parser unwraps the enveloped reply into a BaseBoolIntDto.
 */
package com.vk.superapp.api.generated.notifications

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.api.generated.core.ApiMethodCall
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

public interface NotificationsService {
  public fun notificationsHide(query: String? = null, toId: UserId? = null): ApiMethodCall<BaseBoolIntDto> {
    // The lambda is the response parser; it passes Gson a parameterized type because erasure would
    // otherwise lose BaseBoolIntDto.
    val args = InternalApiMethodCall<BaseBoolIntDto>("notifications.hide") {
      GsonHolder.gson.fromJson<RootResponseDto<BaseBoolIntDto>>(it,
        TypeToken.getParameterized(RootResponseDto::class.java, BaseBoolIntDto::class.java).type).response
    }
    // Null arguments are skipped, so an omitted query is never sent as a parameter.
    query?.let {
      args.addParam("query", it)
    }

    // When toId is given, it is sent under the snake_case name to_id.
    toId?.let {
      args.addParam("to_id", it)
    }

    return args
  }
}
