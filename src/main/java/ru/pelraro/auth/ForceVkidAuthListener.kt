/*
 * Declares a single callback, onForceVkidAuth, that takes no arguments and returns nothing.
 */
package ru.pelraro.auth

interface ForceVkidAuthListener {
    fun onForceVkidAuth()
}
