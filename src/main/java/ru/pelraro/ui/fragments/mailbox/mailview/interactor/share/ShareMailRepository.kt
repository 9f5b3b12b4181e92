package ru.pelraro.ui.fragments.mailbox.mailview.interactor.share

/**
 * Suspending access to the stored share-mail state: when a message was last shared, when the
 * share promo was last shown and how many times it has been shown. Timestamps may be null.
 */
interface ShareMailRepository {
    suspend fun getLastShareTimestamp(): Long?
    suspend fun setLastShareTimestamp(timestamp: Long?)
    suspend fun getLastPromoShowedTimestamp(): Long?
    suspend fun setLastPromoShowedTimestamp(timestamp: Long?)
    suspend fun getPromoShowedCount(): Int
    suspend fun incrementPromoShowCounter(): Int
}
