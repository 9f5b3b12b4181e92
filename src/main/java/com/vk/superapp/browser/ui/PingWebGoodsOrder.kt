package com.vk.superapp.browser.ui

import com.vk.api.generated.goodsOrders.dto.GoodsOrdersOrderItemDto

/**
 * An item of a goods order and the index of the order item it belongs to.
 */
internal data class PingWebGoodsOrder(
    val item: GoodsOrdersOrderItemDto,
    val itemIndex: Int,
)
