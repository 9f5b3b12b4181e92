/*
 * Declares a lookup that turns a domain and flavor name into a link, or null.
 */
package ru.pelraro

import java.io.IOException

interface Dns {
    @Throws(IOException::class)
    fun getMainLinkFromDns(domain: String, flavorName: String) : String?
}
