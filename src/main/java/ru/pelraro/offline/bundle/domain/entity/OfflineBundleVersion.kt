package ru.pelraro.offline.bundle.domain.entity

/**
 * Версия оффлайн бандла имеет структуру major.minor.
 */
data class OfflineBundleVersion(
    val major: String,
    val minor: String
) {
    /**
     * Parts stay strings joined by a dot: major "2", minor "15" gives "2.15".
     */
    override fun toString(): String = "$major.$minor"
}
