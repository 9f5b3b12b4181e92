/*
 * Final step of getUpdates: logs the size and version, then turns the chosen in-memory storage
 * back into SupportedToggles with the same version and the entries from its toList.
 */
package com.vk.toggle.disabler

import com.vk.log.L
import com.vk.toggle.FeatureManager.SupportedToggles

internal object StorageToSupportedToggles : (MemoryFeatureStorage) -> SupportedToggles {

    private fun toSupportedToggles(result: MemoryFeatureStorage): SupportedToggles {
        L.d(
            AutoFeatureDisablingSource.LOG_TAG,
            "Final features set has ${result.features.size} items " +
                    "and ${result.version} version."
        )
        return SupportedToggles(
            result.version,
            result.toList()
        )
    }

    /**
     * Being a function type lets the object be passed directly to Observable.map.
     */
    override fun invoke(result: MemoryFeatureStorage): SupportedToggles {
        return toSupportedToggles(result)
    }
}
