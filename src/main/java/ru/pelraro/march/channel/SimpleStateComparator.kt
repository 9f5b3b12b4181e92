/*
 * Compares states with Kotlin ==, so two nulls count as equal.
 */
package ru.pelraro.march.channel

class SimpleStateComparator<T>: StateComparator<T> {
    override fun equals(o1: T?, o2: T?): Boolean = o1 == o2
}
