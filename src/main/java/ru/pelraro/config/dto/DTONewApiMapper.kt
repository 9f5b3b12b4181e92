/*
 * Uppercases every string with the English locale, keeping order and duplicates.
 */
package ru.pelraro.config.dto

import java.util.Locale

class DTONewApiMapper : DTOMapper<List<String>, Collection<String>> {
    override fun mapEntity(from: List<String>): Collection<String> = from.map { it.uppercase(Locale.ENGLISH) }
}
