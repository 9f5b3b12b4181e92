/*
 * Drops closed banners. Once any position has been closed, it packs the remaining banners into the
 * allowed slots in order and records in the shared tracker where each moved banner came from, so
 * later closes map back to the original position.
 */
package ru.pelraro.logic.folders.ads

import ru.pelraro.ads.model.data.Banner
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.util.log.Log

internal class PositionBannersFilter(
    private val positionTracker: BannersPositionTracker,
    private val allowedPositions: List<Int>,
    private val logger: Log
) : BannersFilter {

    /**
     * Advances the caller's iterator, so skipped banners are consumed and are never offered to
     * later slots.
     */
    private fun Iterator<Banner>.findFirstFolderBanner(filter: (FolderBanner) -> Boolean): FolderBanner? {
        while (hasNext()) {
            val next = next()
            if (next is FolderBanner && filter(next)) return next
        }
        return null
    }

    override fun filterBanners(banners: List<FolderBanner>): List<FolderBanner> {
        logger.d("Filter banners by positions. Allowed positions: $allowedPositions, current positions: $positionTracker")

        val availableBanners = banners.filter { b -> !b.isClosed }

        // With nothing closed, banners keep their own positions and the allowed list is not
        // applied.
        if (positionTracker.closedPositions.isEmpty()) {
            return availableBanners
        }

        val iterator = availableBanners.iterator()
        val result = mutableListOf<FolderBanner>()
        // Slots with no remaining banner are left empty, so the result can be shorter than
        // allowedPositions.
        for (allowedPosition in allowedPositions) {
            val next = iterator.findFirstFolderBanner { !positionTracker.closedPositions.contains(it.position) }
            if (next == null) {
                logger.i("No banner for allowed position $allowedPosition")
            } else if (next.position != allowedPosition) {
                logger.d("Move banner to allowed position: ${next.position} -> $allowedPosition")
                // With 1 closed, banners at 1, 2, 3 and allowed slots 1, 2: banner 2 moves to slot
                // 1 (mapping 1 to 2) and banner 3 moves to slot 2 (mapping 2 to 3).
                positionTracker.movedToOrigPositionsMapping[allowedPosition] = next.position
                result.add(next.copy(position = allowedPosition))
            } else {
                result.add(next)
            }
        }

        return result
    }
}
