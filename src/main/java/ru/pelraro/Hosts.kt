/*
 * Declares a conversion of a response string into a map from string keys to string values.
 */
package ru.pelraro

interface Hosts {
    fun execute(respString: String): Map<String, String>
}
