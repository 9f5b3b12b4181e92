// Stand-in for the maker's core utils (package absent from the project): a value that may be absent
// (Rx streams carry no nulls).
package com.vk.core.util

class Optional<T> private constructor(val value: T?) {
    fun isPresent(): Boolean = value != null

    fun isEmpty(): Boolean = value == null

    fun get(): T = value ?: throw NoSuchElementException("Optional is empty")

    override fun equals(other: Any?): Boolean = other is Optional<*> && other.value == value

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = "Optional($value)"

    companion object {
        private val EMPTY = Optional<Any>(null)

        @JvmStatic
        fun <T> of(value: T?): Optional<T> = if (value == null) empty() else Optional(value)

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> empty(): Optional<T> = EMPTY as Optional<T>
    }
}
