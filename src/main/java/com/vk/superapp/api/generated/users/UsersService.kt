/*
 * Builds the users.get call for the current user. The factory above returns an empty object, so
 * usersGet's default body is the whole service.
 */
package com.vk.superapp.api.generated.users

import com.vk.api.generated.core.ApiMethodCall
import com.vk.api.generated.users.dto.UsersFieldsDto
import com.vk.api.generated.users.dto.UsersUserFullDto
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.parseList

fun UsersService(): UsersService =
    object : UsersService {

    }

interface UsersService {
  /**
   * users.get: the current user (no ids are sent), with the extra [fields] asked for.
   */
  public fun usersGet(fields: List<UsersFieldsDto>? = null): ApiMethodCall<List<UsersUserFullDto>> {
    val methodCall = InternalApiMethodCall<List<UsersUserFullDto>>("users.get") { GsonHolder.gson.parseList(it) }
    // With null fields no fields parameter is added; otherwise each field is sent by its value
    // string.
    fields?.let { list -> methodCall.addParam("fields", list.map { it.value }) }
    return methodCall
  }
}
