/*
 * Carries one flag telling an ads load whether to preserve type.
 */
package ru.pelraro.ads.model.source

data class AdsLoadSettings(val preserveType: Boolean)
