/*
 * Enumerates location types. folder is the only constant.
 */
package ru.pelraro.ads.model.dto

internal enum class LocationType {
    folder
}
