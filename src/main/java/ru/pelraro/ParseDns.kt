/*
 * Implements Dns so that every lookup returns null, whatever domain and flavor are given.
 */
package ru.pelraro

class ParseDns : Dns {
    override fun getMainLinkFromDns(domain: String, flavorName: String): String? {
        return null
    }
}
