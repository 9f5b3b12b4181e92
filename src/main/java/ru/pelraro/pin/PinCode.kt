/*
 * Holds a PIN as a four-character string, comparing and hashing by that text and serializable for
 * saving.
 */
package ru.pelraro.pin

import java.io.Serializable

class PinCode(
    val pin: String
) : Serializable {
    init {
        // Only the length is checked, so any four characters pass; joining the list ['1','2','3']
        // gives "123" and throws.
        if (pin.length != 4) throw IllegalArgumentException("pin length != 4")
    }

    constructor(pin: List<Char>) : this(pin.joinToString(""))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Demands the exact class, so a subclass instance never equals a PinCode.
        if (null == other || PinCode::class.java != other.javaClass) return false
        other as PinCode
        return pin == other.pin
    }

    override fun hashCode(): Int {
        return pin.hashCode()
    }

    companion object
}
