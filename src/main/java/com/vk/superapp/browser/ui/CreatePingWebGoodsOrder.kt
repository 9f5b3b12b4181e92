/*
 * Wraps each order item it receives into a PingWebGoodsOrder tagged with the item index fixed at
 * construction.
 */
package com.vk.superapp.browser.ui

import com.vk.api.generated.goodsOrders.dto.GoodsOrdersOrderItemDto

internal class CreatePingWebGoodsOrder(
    private val itemIndex: Int
) : (GoodsOrdersOrderItemDto) -> PingWebGoodsOrder {
    override fun invoke(it: GoodsOrdersOrderItemDto): PingWebGoodsOrder {
        return PingWebGoodsOrder(it, itemIndex)
    }
}
