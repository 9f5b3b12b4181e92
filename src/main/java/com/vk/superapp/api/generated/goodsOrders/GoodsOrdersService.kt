/*
 * Builds the three goodsOrders API calls: create an order, read item data and read an order. Each
 * method names the remote method, attaches its parameters with addParam and hands
 * InternalApiMethodCall a parser, so the returned ApiMethodCall yields a typed DTO. Every parser
 * reads the reply with the shared GsonHolder.gson into a RootResponseDto wrapper and returns only
 * its response field.
 */
package com.vk.superapp.api.generated.goodsOrders

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.core.ApiMethodCall
import com.vk.api.generated.goodsOrders.dto.GoodsOrdersGoodItemDto
import com.vk.api.generated.goodsOrders.dto.GoodsOrdersNewOrderItemDto
import com.vk.api.generated.goodsOrders.dto.GoodsOrdersOrderItemDto
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

/**
 * Methods to work with GoodsOrders.
 */
interface GoodsOrdersService {
  fun goodsOrdersCreateOrder(appId: Int, itemId: String): ApiMethodCall<GoodsOrdersNewOrderItemDto> = InternalApiMethodCall("goodsOrders.createOrder", ::parseCreateOrderResponse).apply {
    // The trailing 0 equals APP_ID_MIN in GoodsOrdersCreateOrderRestrictions.
    addParam("app_id", appId, 0)
    addParam("item_id", itemId)
  }

  fun goodsOrdersGetItemData(appId: Int, itemId: String): ApiMethodCall<GoodsOrdersGoodItemDto> = InternalApiMethodCall("goodsOrders.getItemData", ::parseGoodItemDataResponse).apply {
    addParam("app_id", appId, 0)
    addParam("item_id", itemId)
  }

  /**
   * @param orderId Order ID
   */
  fun goodsOrdersGetOrder(orderId: Int): ApiMethodCall<GoodsOrdersOrderItemDto> = InternalApiMethodCall("goodsOrders.getOrder", ::parseOrderResponse).apply {
    // Passes orderId with the same 0 as ORDER_ID_MIN in GoodsOrdersGetOrderRestrictions.
    addParam("order_id", orderId, 0)
  }

  object GoodsOrdersCreateOrderRestrictions {
    /**
     * Minimum value = 0
     */
    const val APP_ID_MIN: Long = 0
  }

  object GoodsOrdersGetItemDataRestrictions {
    /**
     * Minimum value = 0
     */
    const val APP_ID_MIN: Long = 0
  }

  object GoodsOrdersGetOrderRestrictions {
    /**
     * Minimum value = 0
     */
    const val ORDER_ID_MIN: Long = 0
  }

  /**
   * TypeToken.getParameterized rebuilds the generic type
   * RootResponseDto<GoodsOrdersNewOrderItemDto>, because a plain class literal drops the type
   * argument and Gson could then not build the inner DTO; the two parsers below follow the same
   * pattern.
   */
  private fun parseCreateOrderResponse(it: JsonReader): GoodsOrdersNewOrderItemDto =
      GsonHolder.gson.fromJson<RootResponseDto<GoodsOrdersNewOrderItemDto>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java,
      GoodsOrdersNewOrderItemDto::class.java).type).response

  private fun parseGoodItemDataResponse(it: JsonReader): GoodsOrdersGoodItemDto =
      GsonHolder.gson.fromJson<RootResponseDto<GoodsOrdersGoodItemDto>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java,
      GoodsOrdersGoodItemDto::class.java).type).response

  private fun parseOrderResponse(it: JsonReader): GoodsOrdersOrderItemDto =
      GsonHolder.gson.fromJson<RootResponseDto<GoodsOrdersOrderItemDto>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java,
      GoodsOrdersOrderItemDto::class.java).type).response

}
