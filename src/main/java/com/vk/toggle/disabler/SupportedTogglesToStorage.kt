/*
 * First step of getUpdates: wraps each server SupportedToggles as an in-memory storage through
 * MemoryFeatureStorage.from, keeping its version.
 */
package com.vk.toggle.disabler

import com.vk.toggle.FeatureManager.SupportedToggles

internal object SupportedTogglesToStorage : (SupportedToggles) -> MemoryFeatureStorage {
    override fun invoke(toggles: SupportedToggles): MemoryFeatureStorage {
        return MemoryFeatureStorage.from(
            version = toggles.version,
            toggles = toggles.toggles
        )
    }
}
