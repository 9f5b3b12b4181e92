/*
 * Holds the dogfooding settings: whether it is on, the dialog and button texts, whether the update
 * is forced, and the dogfooding URL.
 */
package ru.pelraro.dogfooding

data class DogfoodingConfig(
    val isEnabled: Boolean,
    val dogfoodingText: String,
    val okButtonText: String,
    val skipButtonText: String,
    val dogfoodingForce: Boolean,
    val dogfoodingUrl: String,
)
