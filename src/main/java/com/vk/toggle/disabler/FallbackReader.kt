/*
 * Collects stable-storage entries for readFallbackStorage, parsing each stored string into a JSON
 * object under its key.
 */
package com.vk.toggle.disabler

import com.vk.toggle.FeatureStorage.StorageEntry
import org.json.JSONObject

internal class FallbackReader(
    private val map: HashMap<String, JSONObject>
) : (StorageEntry) -> Unit {
    override fun invoke(entry: StorageEntry) {
        map[entry.key] = JSONObject(entry.value)
    }
}
