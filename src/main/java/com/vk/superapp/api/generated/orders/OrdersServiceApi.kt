package com.vk.superapp.api.generated.orders

import com.google.gson.JsonObject
import com.vk.api.generated.core.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.parse

/**
 * The orders.* API methods the kit calls through a service. The personal discount comes as its JSON object,
 * which PersonalDiscountMapper reads.
 */
public interface OrdersService {

  public fun ordersGetPersonalDiscount(): ApiMethodCall<JsonObject> =
      InternalApiMethodCall<JsonObject>("orders.getPersonalDiscount") { GsonHolder.gson.parse(it) }
}

/**
 * Creates an [OrdersService] that relies on the interface's default method implementations.
 */
public fun OrdersService(): OrdersService = object : OrdersService {
}
