/*
 * Holds a fixed number of code characters in which any cell may be empty, and joins the filled
 * cells into a string.
 */
package com.vk.auth.verification.base.ui

/**
 * Mutable container for code's digits that can have gaps, empty symbols
 */
internal class CodeTextHolder(capacity: Int) {

    /**
     * Null marks an empty cell, and the capacity never changes.
     */
    private val cells = arrayOfNulls<Char>(capacity)

    val size get() = cells.size

    operator fun get(position: Int): Char? {
        checkPosition(position)
        return cells[position]
    }

    operator fun set(position: Int, newSymbol: Char) {
        checkPosition(position)
        cells[position] = newSymbol
    }

    fun removeAt(position: Int) {
        checkPosition(position)
        cells[position] = null
    }

    /**
     * Returns false rather than throwing when the position is out of range.
     */
    fun isCharPresentAtPosition(position: Int): Boolean = isValidPosition(position) && cells[position] != null

    /**
     * Empty cells are skipped, so gaps collapse: cells '1', null, '3' give "13".
     */
    override fun toString(): String = cells.filterNotNull().joinToString("")

    /**
     * Not bounds-checked: a code running past the last cell throws ArrayIndexOutOfBoundsException.
     */
    fun addCodePartFromIndex(code: String, startingIndex: Int) =
        code.forEachIndexed { index, char ->
            cells[startingIndex + index] = char
        }

    fun isValidPosition(position: Int): Boolean =
        position in 0..cells.lastIndex

    private fun checkPosition(position: Int) =
        require(isValidPosition(position)) {
            "Passed position goes beyond text boundaries: position = $position"
        }

}
