package com.vk.api.generated.goodsOrders.dto

/**
 * The good of goodsOrders.getItemData. No code reads its fields, so none are declared.
 */
public class GoodsOrdersGoodItemDto
