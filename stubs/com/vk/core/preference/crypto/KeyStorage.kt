// Stand-in for the maker's core crypto package: where an encryption manager keeps its key per alias.
package com.vk.core.preference.crypto

interface KeyStorage {

    /** The key kept under [alias], or null when there is none. */
    fun getKey(alias: String): ByteArray?

    fun putKey(alias: String, key: ByteArray)
}
