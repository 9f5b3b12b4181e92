/*
 * Callbacks reporting when the dogfooding dialog is shown or dismissed, or when its update button
 * is clicked.
 */
package ru.pelraro.dogfooding

interface DogfoodingAnalytics {
    fun onDogfoodingDialogDismissed()
    fun onDogfoodingUpdateClicked(force: Boolean)
    fun onDogfoodingDialogShown(force: Boolean)
}
