/*
 * Converts a release manifest DTO into the domain manifest by splitting the version into major and
 * minor parts and copying date, url and checksum unchanged.
 */
package ru.pelraro.offline.bundle.data.mapper

import ru.pelraro.offline.bundle.data.network.dto.ReleaseManifestDto
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleReleaseManifest
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleVersion

object ReleaseManifestMapper {

    fun toManifest(releaseDto: ReleaseManifestDto): OfflineBundleReleaseManifest {
        // A version like "1.4" gives ("1", "4"), while one that does not split into exactly two
        // parts, such as "1.4.2" or "7", gives two empty strings.
        val (major, minor) = releaseDto.version
            .split('.')
            .takeIf { it.size == 2 } ?: listOf("", "")
        return OfflineBundleReleaseManifest(
            date = releaseDto.date, version = OfflineBundleVersion(major, minor), url = releaseDto.url, checksum = releaseDto.checkSum,
        )
    }
}
