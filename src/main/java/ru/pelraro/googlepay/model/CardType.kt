package ru.pelraro.googlepay.model

/**
 * Card networks a merchant accepts through Google Pay.
 */
enum class CardType {
    MASTERCARD,
    VISA
}
