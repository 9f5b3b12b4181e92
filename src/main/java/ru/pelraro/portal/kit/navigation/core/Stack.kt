/*
 * Last-in-first-out list backed by an ArrayList, where pop on an empty stack does nothing, peek
 * returns null when empty, and iteration runs from bottom to top.
 */
package ru.pelraro.portal.kit.navigation.core

class Stack<T>(initialCapacity: Int) : Iterable<T> {
    private val items = ArrayList<T>(initialCapacity)

    fun pop() {
        if (items.isNotEmpty()) {
            items.removeAt(items.lastIndex)
        }
    }

    fun push(value: T) {
        items.add(value)
    }

    fun peek(): T? {
        return items.lastOrNull()
    }

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    override fun iterator(): Iterator<T> {
        return items.iterator()
    }

}
