package ru.pelraro.mytracker.utils

data class Optional<T> private constructor(val value: T?) {

    companion object {

        /**
         * Takes Any?, so T is inferred as Any? whatever type the caller expects.
         */
        fun of(value: Any?) = Optional(value)
    }
}
