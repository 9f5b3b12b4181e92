/*
 * Holds shared mutable placement state: the closed original positions, and a map from each
 * moved-to position back to its original.
 */
package ru.pelraro.logic.folders.ads

data class BannersPositionTracker(
    val movedToOrigPositionsMapping: MutableMap<Int, Int> = mutableMapOf(),
    val closedPositions: MutableSet<Int> = mutableSetOf()
) {
    fun clear() {
        movedToOrigPositionsMapping.clear()
        closedPositions.clear()
    }

    fun closePosition(position: Int) {
        // A banner moved from 5 to slot 2 closes 5; a position with no mapping is closed as it is.
        val origPosition = movedToOrigPositionsMapping[position] ?: position
        closedPositions.add(origPosition)
    }
}
