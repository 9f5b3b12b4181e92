/*
 * Fetches release info from the API in the injected coroutine scope, saves it to the cache, then
 * publishes its release list on the releases state flow, while currentReleases reads the cache
 * directly instead.
 */
package ru.pelraro.releasefetcher

import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.pelraro.util.log.Logger
import javax.inject.Inject

@Singleton
class ReleaseFetcherRepository @Inject constructor(
    private val api: ReleaseApi,
    private val cache: ReleaseFetcherCache,
    private val logger: Logger,
    private val scope: CoroutineScope,
) {
    val releases = MutableStateFlow<List<ReleaseDto>?>(null)

    /**
     * A failed request is logged and turned into null, so fetchReleaseInfo leaves both cache and
     * flow untouched.
     */
    private suspend fun requestReleaseInfo(): ReleaseInfoDto? {
        return api.requestReleaseInfo().getOrElse {
            logger.d("Unable to fetch release info")
            null
        }
    }

    fun fetchReleaseInfo() {
        scope.launch {
            requestReleaseInfo()?.let {
                cache.saveReleaseInfo(it)
                releases.emit(it.releases)
            }
        }
    }

    fun currentReleases() = cache.releaseInfo?.releases
}
