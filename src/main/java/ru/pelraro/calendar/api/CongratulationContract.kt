/*
 * Holds a Type enum whose only value is BIRTHDAY, nothing else.
 */
package ru.pelraro.calendar.api

object CongratulationContract {
    enum class Type {
        BIRTHDAY
    }
}
