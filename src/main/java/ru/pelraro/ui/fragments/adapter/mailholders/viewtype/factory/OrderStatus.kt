package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory

/**
 * The order delivery status a mail carries: the status code and an optional extended text.
 */
interface OrderStatus {
    val orderStatus: String?
    val orderExtendStatus: String?
}
