/*
 * Holds one process-wide ImageLoadStrategy, Normal by default; only the test hooks can replace it
 * or reset it to a fresh Normal.
 */
package ru.pelraro.imageloader

import androidx.annotation.VisibleForTesting

internal object ImageLoadStrategyFactory {

    var strategy: ImageLoadStrategy = ImageLoadStrategy.Normal()
        private set

    @VisibleForTesting
    fun resetStrategy() {
        strategy = ImageLoadStrategy.Normal()
    }

    @VisibleForTesting
    fun setTestStrategy(strategy: ImageLoadStrategy) {
        ImageLoadStrategyFactory.strategy = strategy
    }
}
