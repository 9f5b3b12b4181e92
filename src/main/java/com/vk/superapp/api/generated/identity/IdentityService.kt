package com.vk.superapp.api.generated.identity

import com.google.gson.JsonElement
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.core.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.parse

/**
 * The identity.* API methods: the user's phones, emails and addresses kept for mini apps, each under
 * a label.
 */
public interface IdentityService {

  /** The labels a card of [type] ("phone", "email", "address") may have. */
  public fun identityGetLabels(type: String): ApiMethodCall<JsonElement> {
    val call = InternalApiMethodCall<JsonElement>("identity.getLabels") { GsonHolder.gson.parse(it) }
    call.addParam("type", type)
    return call
  }

  /** Adds (no [id]) or edits a phone; answers with the card's id. */
  public fun identitySavePhone(labelId: Int, labelName: String, phone: String, id: Int? = null): ApiMethodCall<JsonElement> {
    val call = card(if (id == null) "identity.addPhone" else "identity.editPhone", labelId, labelName, id)
    call.addParam("phone_number", phone)
    return call
  }

  /** Adds (no [id]) or edits an email; answers with the card's id. */
  public fun identitySaveEmail(labelId: Int, labelName: String, email: String, id: Int? = null): ApiMethodCall<JsonElement> {
    val call = card(if (id == null) "identity.addEmail" else "identity.editEmail", labelId, labelName, id)
    call.addParam("email", email)
    return call
  }

  /** Adds (no [id]) or edits an address; answers with the card's id. */
  public fun identitySaveAddress(
    labelId: Int,
    labelName: String,
    specifiedAddress: String,
    countryId: Int,
    cityId: Int,
    postalCode: String,
    id: Int? = null,
  ): ApiMethodCall<JsonElement> {
    val call = card(if (id == null) "identity.addAddress" else "identity.editAddress", labelId, labelName, id)
    call.addParam("specified_address", specifiedAddress)
    call.addParam("country_id", countryId)
    call.addParam("city_id", cityId)
    call.addParam("postal_code", postalCode)
    return call
  }

  /** Deletes the card of [type] ("Phone", "Email", "Address") with [id]. */
  public fun identityDelete(type: String, id: Int): ApiMethodCall<BaseOkResponseDto> {
    val call = InternalApiMethodCall<BaseOkResponseDto>("identity.delete$type") { GsonHolder.gson.parse(it) }
    call.addParam("id", id)
    return call
  }

  private fun card(method: String, labelId: Int, labelName: String, id: Int?): InternalApiMethodCall<JsonElement> {
    val call = InternalApiMethodCall<JsonElement>(method) { GsonHolder.gson.parse(it) }
    id?.let { call.addParam("id", it) }
    call.addParam("label_id", labelId)
    call.addParam("label_name", labelName)
    return call
  }
}

/**
 * Creates an [IdentityService] that relies on the interface's default method implementations.
 */
public fun IdentityService(): IdentityService = object : IdentityService {
}
