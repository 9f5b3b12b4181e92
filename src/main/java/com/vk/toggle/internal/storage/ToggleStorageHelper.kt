/*
 * Turns toggles into JSON strings stored in a FeatureStorage and back.
 */
package com.vk.toggle.internal.storage

import android.text.TextUtils
import com.vk.log.L
import com.vk.toggle.FeatureManager
import com.vk.toggle.FeatureManager.Toggle
import com.vk.toggle.FeatureStorage
import com.vk.toggle.internal.ToggleToJson

internal class ToggleStorageHelper(private val storage: FeatureStorage) : StorageHelper {

    override fun restore(key: String, userValue: Boolean): Toggle {
        val data = storage.read(key, userValue)
        // Empty data gives a default Toggle(key); data that is not valid JSON is removed from
        // storage and restores as disabled with a null value.
        val toggle = if (!TextUtils.isEmpty(data)) {
            var toggle: Toggle? = null
            if (ToggleToJson.isValidJson(data)) {
                toggle = ToggleToJson.fromJsonString(key, data)
            } else {
                storage.remove(key)
            }
            toggle
        } else {
            return Toggle(key)
        }
        val isEnabled = toggle != null && toggle.enable
        val value = toggle?.value
        return Toggle(key, isEnabled, value).also { L.d("toggle restore: ~ $it") }
    }

    override fun save(toggle: Toggle, userValue: Boolean): Boolean {
        storage.write(toggle.key, ToggleToJson.toJsonObject(toggle).toString(), userValue)
        L.d("toggle save: ~ $toggle")
        // The result reports whether FeatureManager counts this key as used, not whether writing
        // succeeded.
        return FeatureManager.isToggleUsed(toggle.key)
    }

}
