package com.vk.toggle.disabler

import com.vk.toggle.FeatureManager.Toggle
import com.vk.toggle.internal.ToggleToJson
import org.json.JSONObject

/** A toggle set held in memory: stored JSON form of each toggle by key, with the set's version. */
internal class MemoryFeatureStorage(
    val version: Int,
    val features: HashMap<String, JSONObject>,
) {
    fun toList(): List<Toggle> = features.map { (key, json) -> ToggleToJson.fromJson(key, json) }

    companion object {
        fun from(version: Int, toggles: List<Toggle>): MemoryFeatureStorage =
            MemoryFeatureStorage(version, toggles.associateTo(HashMap()) { it.key to ToggleToJson.toJsonObject(it) })
    }
}
