/*
 * Calls CDN.fetchReleaseManifest with the given path as a full URL, then converts the DTO with
 * ReleaseManifestMapper. Network and parsing exceptions are not caught and reach the caller.
 */
package ru.pelraro.offline.bundle.data.repository

import ru.pelraro.offline.bundle.data.mapper.ReleaseManifestMapper
import ru.pelraro.offline.bundle.data.network.CDN
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleReleaseManifest

/**
 * Получает информацию о ресурсе из манифеста web-компоненты.
 */
class ReleaseManifestRepository(
    private val cdn: CDN,
) {

    suspend fun fetchManifest(
        manifestPath: String
    ): OfflineBundleReleaseManifest {
        val releaseDto = cdn.fetchReleaseManifest(manifestPath)
        return ReleaseManifestMapper.toManifest(releaseDto)
    }

}
