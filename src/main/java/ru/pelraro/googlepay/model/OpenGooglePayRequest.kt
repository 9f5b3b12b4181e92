/*
 * Holds the receiver, total price text and request code used to open a payment screen.
 */
package ru.pelraro.googlepay.model

data class OpenGooglePayRequest(
    val receiver: String,
    val totalPrice: String,
    val requestCode: Int
)
