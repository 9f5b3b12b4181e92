/*
 * Contract for reading and writing a first-usage flag keyed by id.
 */
package ru.pelraro.gpt.project

interface GptProjectDataSource {

fun saveFirstUsage(isFirst: Boolean, id: String)
fun isFirstUsage(id: String): Boolean

}
