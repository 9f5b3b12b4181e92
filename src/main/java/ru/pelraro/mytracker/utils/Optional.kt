/*
 * Wraps a nullable value; with the constructor private, ofNullable is the factory.
 */
package ru.pelraro.mytracker.utils

data class Optional<T> private constructor(val value: T?) {

    companion object {

        fun <T> ofNullable(value: T?): Optional<T> = Optional(value)
    }
}
