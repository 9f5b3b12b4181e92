/*
 * Decides whether a newly posted state matches the previous one. Either side may be null.
 */
package ru.pelraro.march.channel

interface StateComparator<T> {
    fun equals(o1: T?, o2: T?): Boolean
}
