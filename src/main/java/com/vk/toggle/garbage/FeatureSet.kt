package com.vk.toggle.garbage

import com.vk.toggle.FeatureManager

/** The features a manager knows; only their toggles are read, saved and reported as used. */
class FeatureSet(types: Collection<FeatureManager.FeatureType> = emptyList()) {
    val types: List<FeatureManager.FeatureType> = types.toList()

    val supportedFeatures: List<String> = this.types.map { it.key }.distinct()

    operator fun contains(key: String): Boolean = key in supportedFeatures

    fun typeOf(key: String): FeatureManager.FeatureType? = types.firstOrNull { it.key == key }
}
