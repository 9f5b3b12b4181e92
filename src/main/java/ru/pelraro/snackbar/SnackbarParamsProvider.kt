/*
 * Contract for any object that can supply the SnackbarParams to show.
 */
package ru.pelraro.snackbar

interface SnackbarParamsProvider {
    fun getSnackbarParams(): SnackbarParams
}
