package ru.pelraro.googlepay.ui.bottomsheet.paymentmethod

/**
 * How the user chose to pay: with a card entered by hand, or through Google Pay.
 */
enum class PaymentMethod {
    CARD,
    GOOGLE_PAY
}
