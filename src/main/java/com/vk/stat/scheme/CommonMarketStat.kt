package com.vk.stat.scheme

/**
 * Market events of the common scheme; only the rating kind of the community review events is held here.
 */
interface CommonMarketStat {

    /**
     * What a rating rates. No event of this project sets one, so no value is listed.
     */
    enum class RatingType
}
