/*
 * Survey answer values come in three kinds: a single integer, an integer array or text. A `when`
 * over a Value needs no `else` branch, because the class is sealed.
 */
package ru.pelraro.survey

sealed class Value {

    /**
     * Two Integer instances are equal when they hold the same number. The hash is that number, so
     * Integer(7) hashes to 7.
     */
    class Integer(val value: kotlin.Int) : Value() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Integer) return false

            return value == other.value
        }

        override fun hashCode(): kotlin.Int {
            return value
        }

        override fun toString(): String {
            return "Integer(value=$value)"
        }
    }

    /**
     * IntegerArray is neither a data class nor overrides equals, so two instances with the same
     * contents still compare unequal.
     */
    class IntegerArray(var values: IntArray) : Value()

    data class Text(var value: String) : Value()
}
