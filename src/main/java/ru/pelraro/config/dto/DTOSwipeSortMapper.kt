/*
 * Builds Configuration.SwipeSort from the swipe sort DTO, resolving the two action strings into
 * MailAction constants and converting each numeric setting with toInt().
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import java.util.Locale

class DTOSwipeSortMapper : DTOMapper<DTOConfiguration.Config.SwipeSort, Configuration.SwipeSort> {

    override fun mapEntity(
        from: DTOConfiguration.Config.SwipeSort
    ): Configuration.SwipeSort = from.run {
        // Action strings are uppercased with Locale.ROOT, so the lookup does not depend on the
        // device locale. valueOf throws IllegalArgumentException for any string that matches no
        // MailAction constant, which stops the whole mapping. Note that maxCardDegree feeds
        // maxDegree.
        Configuration.SwipeSort(
            enabled = isEnabled,
            leftAction = Configuration.SwipeSort.MailAction.valueOf(leftAction.uppercase(Locale.ROOT)),
            rightAction = Configuration.SwipeSort.MailAction.valueOf(rightAction.uppercase(Locale.ROOT)),
            visibleCardsAmount = visibleCardsAmount.toInt(),
            preloadInterval = preloadInterval.toInt(),
            operationsBatchInterval = operationsBatchInterval.toInt(),
            swipeThresholdPercent = swipeThresholdPercent.toInt(),
            maxDegree = maxCardDegree.toInt(),
            scaleIntervalPercent = scaleIntervalPercent.toInt(),
            verticalInterval = verticalInterval.toInt()
        )
    }
}
