/*
 * Carries the loaded mail item count alongside the server's item count.
 */
package ru.pelraro.logic.usecase

data class StateForAds(val loadedMailItemsCount: Int, val serverItemsCount: Long)
