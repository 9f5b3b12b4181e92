/*
 * Exposes a holder's type and an optional id, which defaults to null.
 */
package ru.pelraro.logic.content

interface HolderType {
    val holderType: EnumHolderType
    val holderId: Long?
        get() = null
}
