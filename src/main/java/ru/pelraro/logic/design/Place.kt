/*
 * A closed set of places, each identified by a location string.
 */
package ru.pelraro.logic.design

sealed class Place(private val location: String) {

    fun getLocation(): String {
        return location
    }
}
