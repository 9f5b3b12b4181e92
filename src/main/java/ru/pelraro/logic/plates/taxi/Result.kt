/*
 * Pairs an optional destination address with app accessibility entries kept in insertion order.
 */
package ru.pelraro.logic.plates.taxi

import ru.pelraro.data.cmd.database.taxi.Address

data class Result(
    val to: Address?,
    val appsAccessibility: LinkedHashMap<String, AppAccessibility>
) {
    fun hasAddress() = to != null
}
