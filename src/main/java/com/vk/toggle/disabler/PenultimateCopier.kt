/*
 * Used by readPenultimateStorage: for each current-storage entry, it writes the raw string into
 * the penultimate storage and keeps a parsed JSON copy in the map.
 */
package com.vk.toggle.disabler

import com.vk.toggle.FeatureStorage.StorageEntry
import org.json.JSONObject

internal class PenultimateCopier(
    private val source: AutoFeatureDisablingSource,
    private val map: HashMap<String, JSONObject>
) : (StorageEntry) -> Unit {
    override fun invoke(entry: StorageEntry) {
        source.penultimateStorage.write(entry.key, entry.value)
        map[entry.key] = JSONObject(entry.value)
    }
}
