/*
 * Decides whether dogfooding should be offered. It answers false at once when the feature is
 * disabled or the configured URL is not valid, and otherwise follows the release fetcher's update
 * signal.
 */
package ru.pelraro.dogfooding

import android.webkit.URLUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.distinctUntilChanged
import javax.inject.Inject
import ru.pelraro.releasefetcher.ReleaseFetcherInteractor

class DogfoodingInteractor @Inject constructor(
    private val config: DogfoodingConfig,
    private val releaseFetcher: ReleaseFetcherInteractor
) {

    fun observeEnabled(): Flow<Boolean> {
        return if (!config.isEnabled || !isConfigUrlValid()) {
            flowOf(false)
        } else {
            // Only a value equal to true counts, and repeats are dropped so collectors see each
            // change once.
            releaseFetcher.observeUpdates().map { it == true }.distinctUntilChanged()
        }
    }

    private fun isConfigUrlValid(): Boolean {
        return URLUtil.isValidUrl(config.dogfoodingUrl)
    }
}
