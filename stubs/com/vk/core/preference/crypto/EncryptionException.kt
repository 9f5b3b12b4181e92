// Stand-in for the maker's core crypto package: the failure an EncryptionManager reports.
package com.vk.core.preference.crypto

class EncryptionException : Exception {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
