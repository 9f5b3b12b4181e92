@file:JvmName("GoodsOrdersServiceKt")

package com.vk.superapp.api.generated.goodsOrders

/**
 * Methods to work with GoodsOrders.
 */
public fun GoodsOrdersService(): GoodsOrdersService = object : GoodsOrdersService {
}
