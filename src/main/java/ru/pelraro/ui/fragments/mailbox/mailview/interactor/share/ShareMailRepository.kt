package ru.pelraro.ui.fragments.mailbox.mailview.interactor.share

import ru.pelraro.config.Configuration

/**
 * Suspending access to the share-mail config and the stored last-shown timestamp, which may be
 * null.
 */
interface ShareMailRepository {
    suspend fun loadConfig(): Configuration.ShareMailConfig
    suspend fun saveLastShown(timestamp: Long?)
    suspend fun clearShownState()
    suspend fun updateLastShown(timestamp: Long?)
    suspend fun getLastShown(): Long?
    suspend fun reset()
}
