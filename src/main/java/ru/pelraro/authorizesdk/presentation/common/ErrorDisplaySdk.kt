/*
 * Contract for anything that can show an error when asked through displayError.
 */
package ru.pelraro.authorizesdk.presentation.common

interface ErrorDisplaySdk {
    fun displayError()
}
