/*
 * Holds only a private, initially empty mutable list of Any.
 */
package ru.pelraro.ads.utils

class MutableLaziesScope {
    private val lazies = mutableListOf<Any>()
}
