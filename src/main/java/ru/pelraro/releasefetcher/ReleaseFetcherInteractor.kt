package ru.pelraro.releasefetcher

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.GooglePlayServicesAvailabilityProvider
import ru.pelraro.utils.TimeProvider
import javax.inject.Inject

class ReleaseFetcherInteractor @Inject constructor(
    @ReleaseFetcher private val config: ReleaseFetcherConfig,
    private val repository: ReleaseFetcherRepository,
    private val timeProvider: TimeProvider,
    private val playServicesAvailability: GooglePlayServicesAvailabilityProvider,
    private val logger: Logger,
    private val versionCode: Int
) {
    /**
     * True when at least one release passes isNewerBuild. An empty list yields false. The first
     * match is logged.
     */
    private fun isUpdateAvailable(releases: List<ReleaseDto>): Boolean {
        val currentTime = timeProvider.currentTimeMillis
        val buildToUpdate = releases.firstOrNull { isNewerBuild(it, currentTime) }
        return buildToUpdate.also { logger.d(if (it != null) "Found build to update $it" else "No release to update") } != null
    }

    // A newer build qualifies either by its "actual" flag or once the configured delay has passed
    private fun isNewerBuild(release: ReleaseDto, currentTime: Long): Boolean = release.buildNumber > versionCode && if (config.withActual) {
        // A null actual flag counts as not qualifying.
        release.actual == true
    } else {
        // For example, with date 1000, current time 5000 and updateDelay 3000, elapsed is 4000, so
        // the build qualifies.
        val timeSinceReleaseAdded = currentTime - release.date
        timeSinceReleaseAdded >= config.updateDelay
    }

    fun fetchReleaseInfoIfNeeded() {
        // With the feature off or Play Services missing, no request is made.
        if (!config.isEnabled || !playServicesAvailability.isAvailable()) {
            return
        }
        repository.fetchReleaseInfo()
    }

    /**
     * Null means disabled or nothing cached yet, which is distinct from false.
     */
    fun checkUpdate(): Boolean? {
        return if (config.isEnabled) {
            repository.currentReleases()?.let(::isUpdateAvailable)
        } else {
            null
        }
    }

    /**
     * Whether this build is one of the published releases; a build missing from them is a beta.
     * Null like [checkUpdate]: disabled or nothing cached yet.
     */
    fun isPublicRelease(): Boolean? = if (config.isEnabled) {
        repository.currentReleases()?.any { it.buildNumber == versionCode.toLong() }
    } else {
        null
    }

    /**
     * Whether the store keeps this install up to date: false once a release that should already
     * have reached the device (see isNewerBuild) is still not installed. Null like [checkUpdate]:
     * disabled or nothing cached yet.
     */
    val isAutoUpdateEnabled: Boolean?
        get() = checkUpdate()?.not()

    /**
     * When disabled, a single null is emitted. Otherwise null is emitted until the first
     * successful fetch.
     */
    fun observeUpdates(): Flow<Boolean?> = if (config.isEnabled) {
        repository.releases.map { it?.let(::isUpdateAvailable) }
    } else {
        flowOf(null)
    }
}
