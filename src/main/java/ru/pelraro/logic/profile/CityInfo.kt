/*
 * A city paired with its numeric id, holding no behavior.
 */
package ru.pelraro.logic.profile

data class CityInfo(
    val id: Int,
    val name: String
)
