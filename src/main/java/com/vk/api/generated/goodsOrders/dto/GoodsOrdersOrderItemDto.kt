package com.vk.api.generated.goodsOrders.dto

/**
 * The order goodsOrders.getOrder returns. No code reads its fields, so none are declared.
 */
public class GoodsOrdersOrderItemDto
