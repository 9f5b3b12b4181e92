package ru.pelraro.logic.child

/**
 * How the parental control of a child account may be turned off; NULL when it is not known.
 */
enum class DisablingParentalMode {
    BY_AGE,
    BY_PARENT,
    NULL,
}
