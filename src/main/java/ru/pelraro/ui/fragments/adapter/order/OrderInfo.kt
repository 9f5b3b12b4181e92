/*
 * Serializable order snapshot; defaults mean no URLs, no delivery date and no items.
 */
package ru.pelraro.ui.fragments.adapter.order

import java.io.Serializable

data class OrderInfo(
    val detailsUrl: String? = null,
    val shopUrl: String? = null,
    val deliveryDate: Long = 0,
    val items: List<OrderItem> = emptyList()
) : Serializable
