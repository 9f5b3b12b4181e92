/*
 * Set arithmetic on closed IntRanges, plus a selection setter for mail letters. Subtraction and
 * union return sorted sets ordered by compareIntRangesAscendant, so two-piece results come out
 * left to right. endsBefore and startsAfter answer false for empty ranges, so callers check
 * emptiness before treating ranges as disjoint.
 */
package ru.pelraro.search.metasearch.data.model

import ru.pelraro.search.metasearch.ui.search.SearchResultUi

fun IntRange.subtractIntRanges(range: IntRange): Set<IntRange> {
    // Emptiness is tested here because endsBefore and startsAfter are false for empty ranges; an
    // empty receiver comes back unchanged.
    if (this.isEmpty() || range.isEmpty() || this endsBefore range || this startsAfter range) {
        // ranges are separate - nothing to subtract
        return sortedSetOf(Comparator { s1: IntRange, s2: IntRange -> compareIntRangesAscendant(s1, s2) }, this)
    }
    // max and min bound the overlap, e.g. 1..10 minus 4..6 gives max=4 and min=6, and the last
    // case returns {1..3, 7..10}.
    val max = maxOf(this.first, range.first)
    val min = minOf(this.last, range.last)
    return when {
        this.first == max && this.last == min ->
            // this is contained in range
            sortedSetOf(Comparator { s1: IntRange, s2: IntRange -> compareIntRangesAscendant(s1, s2) })
        // The receiver starts inside range, so only the part after the overlap survives: 5..9
        // minus 1..6 gives {7..9}.
        this.first == max ->
            sortedSetOf(Comparator { s1: IntRange, s2: IntRange -> compareIntRangesAscendant(s1, s2) }, IntRange(min + 1, this.last))
        // Mirror case: 1..5 minus 3..8 keeps the part before the overlap, {1..2}.
        this.last == min ->
            sortedSetOf(Comparator { s1: IntRange, s2: IntRange -> compareIntRangesAscendant(s1, s2) }, IntRange(this.first, max - 1))
        else ->
            // range is contained in this
            sortedSetOf(Comparator { s1: IntRange, s2: IntRange -> compareIntRangesAscendant(s1, s2) }, IntRange(this.first, max - 1), IntRange(min + 1, this.last))
    }
}

fun IntRange.unionIntRanges(range: IntRange): Set<IntRange> {
    // Empty ranges also land in this branch, since endsBefore and startsAfter are false for them;
    // the other range is then returned.
    if (!(this endsBefore range) && !(this startsAfter range)) {
        if (this.isEmpty()) {
            return sortedSetOf(Comparator { s1: IntRange, s2: IntRange -> compareIntRangesAscendant(s1, s2) }, range)
        }
        if (range.isEmpty()) {
            return sortedSetOf(Comparator { s1: IntRange, s2: IntRange -> compareIntRangesAscendant(s1, s2) }, this)
        }
        val min = minOf(this.first, range.first)
        val max = maxOf(this.last, range.last)
        // If one range already covers the other it is returned as is; otherwise the result spans
        // both, e.g. 1..5 with 3..8 gives {1..8}.
        return when {
            this.first == min && this.last == max ->
                sortedSetOf(Comparator { s1: IntRange, s2: IntRange -> compareIntRangesAscendant(s1, s2) }, this)
            range.first == min && range.last == max ->
                sortedSetOf(Comparator { s1: IntRange, s2: IntRange -> compareIntRangesAscendant(s1, s2) }, range)
            else ->
                sortedSetOf(Comparator { s1: IntRange, s2: IntRange -> compareIntRangesAscendant(s1, s2) }, IntRange(min, max))
        }
    }
    // Disjoint ranges that touch are merged: 1..3 with 4..6 gives {1..6}, while 1..3 with 5..6
    // stays two ranges.
    return if (this.first != range.last + 1 && this.last != range.first - 1)
        // separated
        sortedSetOf(Comparator { s1: IntRange, s2: IntRange -> compareIntRangesAscendant(s1, s2) }, this, range)
    else
        // adjacent, merged to range
        sortedSetOf(
            Comparator { s1: IntRange, s2: IntRange -> compareIntRangesAscendant(s1, s2) },
            IntRange(minOf(this.first, range.first), maxOf(this.last, range.last))
        )
}

/**
 * Empty ranges sort before non-empty ones; otherwise order is by first, then by last. Two empty
 * ranges are still compared by their bounds.
 */
fun compareIntRangesAscendant(lhs: IntRange, rhs: IntRange): Int = when {
    lhs.isEmpty() && !rhs.isEmpty() -> -1
    !lhs.isEmpty() && rhs.isEmpty() -> 1
    lhs.first < rhs.first -> -1
    lhs.first > rhs.first -> 1
    lhs.last < rhs.last -> -1
    lhs.last > rhs.last -> 1
    else -> 0
}

/**
 * An empty range on either side is never contained.
 */
infix fun IntRange.containsIntRange(range: IntRange): Boolean = when {
    this.isEmpty() || range.isEmpty() -> false
    else -> this.first <= range.first && this.last >= range.last
}

infix fun IntRange.intersectsIntRange(range: IntRange): Boolean = when {
    this.isEmpty() || range.isEmpty() -> false
    this containsIntRange range -> true // range lies inside this
    // This check also covers the case where range encloses the receiver.
    this.first >= range.first && this.first <= range.last -> true // this.first lies in range
    this.last >= range.first && this.last <= range.last -> true // this.last lies in range
    else -> false
}

infix fun IntRange.endsBefore(range: IntRange): Boolean = when {
    this.isEmpty() || range.isEmpty() -> false
    else -> this.last < range.first
}

infix fun IntRange.startsAfter(range: IntRange): Boolean = when {
    this.isEmpty() || range.isEmpty() -> false
    else -> this.first > range.last
}

/**
 * Returns the same instance when the selection is unchanged; a real change also hides the menu.
 */
fun SearchResultUi.MailLetter.withSelected(selected: Boolean): SearchResultUi.MailLetter {
    return if (isSelected == selected) this else copy(isSelected = selected, showMenu = false)
}
