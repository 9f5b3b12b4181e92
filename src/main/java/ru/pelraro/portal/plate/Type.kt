package ru.pelraro.portal.plate

/**
 * Load state of a portal plate.
 */
enum class Type {
    LOADING,
    SUCCESS,
    ERROR
}
