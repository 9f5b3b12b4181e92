/*
 * Five fixed types; unlike MLSubtype it has no NULL constant.
 */
package ru.pelraro.calendar.api.data

enum class MLType {
    BOOKING,
    EVENT,
    TRANSFER,
    APPOINTMENT,
    DELIVERY
}
