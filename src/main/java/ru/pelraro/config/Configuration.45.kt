package ru.pelraro.config

// Nested settings holders for stories, subscription promo, summaries, swipe sorting
// and sync connection checks.
interface Configuration {

    data class Stories(
        val enabled: Boolean,
        val lifetimeHours: Int,
        val slideDurationSeconds: Int,
        val json: String
    )

    data class SubscriptionsPromoConfig(
        val isEnabled: Boolean,
        val version: Int,
        val maxUnreadMessage: Int,
        val maxShownCount: Int
    )

    /**
     * group is the only nullable field here, so every other setting must be supplied.
     */
    data class Summarize(
        val enabled: Boolean,
        val streamingEnabled: Boolean,
        val group: String?,
        val retryCount: Int,
        val requestTimeout: Int,
        val filter: Filter
    ) {
        /**
         * Nothing here ties include to exclude, and either list may be empty.
         */
        data class Filter(val include: List<String>, val exclude: List<String>)
    }

    data class SwipeSort(
        val enabled: Boolean,
        val leftAction: MailAction,
        val rightAction: MailAction,
        val visibleCardsAmount: Int,
        val preloadInterval: Int,
        val operationsBatchInterval: Int,
        val swipeThresholdPercent: Int,
        val maxDegree: Int,
        val scaleIntervalPercent: Int,
        val verticalInterval: Int
    ) {

        /**
         * Only these two values exist, so leftAction and rightAction each hold one of them, and
         * nothing here stops both sides from holding the same action.
         */
        enum class MailAction {
            DELETE, READ
        }
    }

    data class SyncMessagesConnectionCheck(
        val skipConnectionCheck: Boolean,
        val backoffCriteria: Int
    )
}
