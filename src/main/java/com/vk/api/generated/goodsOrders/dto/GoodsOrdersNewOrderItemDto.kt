package com.vk.api.generated.goodsOrders.dto

/**
 * The order goodsOrders.createOrder makes. No code reads its fields, so none are declared.
 */
public class GoodsOrdersNewOrderItemDto
