/*
 * Describes one bundle release: its date, version, download url and checksum.
 */
package ru.pelraro.offline.bundle.domain.entity

data class OfflineBundleReleaseManifest(
    val date: Long,
    val version: OfflineBundleVersion,
    val url: String,
    val checksum: String
)
