/*
 * Implements Hosts by ignoring the response string and returning an empty map for every call.
 */
package ru.pelraro

class ParseHosts(private val flavorName: String) : Hosts {
    override fun execute(respString: String): Map<String, String> {
        return emptyMap()
    }
}
