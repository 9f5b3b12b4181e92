/*
 * A closed set of extra result payloads (weather, converter and answer), all held as strings, so a
 * `when` over them can be exhaustive.
 */
package ru.pelraro.search.metasearch.data.model

sealed class RichData {
    data class Weather(
        val temperature: String,
        val iconUrl: String
    ) : RichData()

    data class Converter(
        val text: String,
        val value: String,
        val source: String
    ) : RichData()

    data class Answer(val answer: String) : RichData()
}
