package com.vk.superapp.api.generated.account

import com.vk.api.generated.account.dto.AccountAccountCountersDto
import com.vk.api.generated.account.dto.AccountGetInfoFieldsDto
import com.vk.api.generated.account.dto.AccountInfoDto
import com.vk.api.generated.core.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.parse

/**
 * The account.* API methods the kit calls. Every member has a default body: it pairs the method
 * name with its parameters (null ones are not sent) and the parser for the answer.
 */
public interface AccountService {

  public fun accountGetCounters(): ApiMethodCall<AccountAccountCountersDto> =
      InternalApiMethodCall<AccountAccountCountersDto>("account.getCounters") { GsonHolder.gson.parse(it) }

  public fun accountGetInfo(fields: List<AccountGetInfoFieldsDto>? = null): ApiMethodCall<AccountInfoDto> {
    val methodCall = InternalApiMethodCall<AccountInfoDto>("account.getInfo") { GsonHolder.gson.parse(it) }
    fields?.let { list -> methodCall.addParam("fields", list.map { it.value }) }
    return methodCall
  }
}
