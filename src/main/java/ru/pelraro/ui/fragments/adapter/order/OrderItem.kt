package ru.pelraro.ui.fragments.adapter.order

/**
 * One item of an order shown on a mail row: its name, its page and its picture.
 */
interface OrderItem {
    var name: String
    var itemUrl: String
    var imageUrl: String
}
