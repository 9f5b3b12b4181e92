/*
 * Reads, compares and stores user overrides of toggles held by a ToggleManager. Each key has a
 * stored entry, which the code calls the server toggle, and an entry read with the extra flag,
 * which it calls the user toggle. save keeps an override only while it differs from the server
 * entry and removes it otherwise. The two isChangedByUser methods perform that comparison, one on
 * stored JSON strings and one on parsed toggles.
 */
package com.vk.toggle.debug

import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.vk.toggle.FeatureManager
import com.vk.toggle.internal.ToggleManager
import com.vk.toggle.internal.ToggleToJson

open class UserToggleManager(val featureManager: ToggleManager) {
    fun canSync(): Boolean {
        return featureManager.canSync()
    }

    @VisibleForTesting
    fun enableLocal(toggle: FeatureManager.FeatureType) {
        save(FeatureManager.Toggle(toggle.key, true))
    }

    /**
     * Null results from getFeatureImpl are skipped. The rest are wrapped as UserToggle so that
     * save treats them as overrides, then sorted by key.
     */
    @Synchronized
    fun getDebugUserToggles(): ArrayList<FeatureManager.Toggle> {
        val result = ArrayList<FeatureManager.Toggle>()
        for (key in featureManager.features.supportedFeatures) {
            val userToggle = featureManager.getFeatureImpl(key, true)
            userToggle?.let { result.add(UserToggle(it)) }
        }

        result.sortBy { it.key }
        return result
    }

    fun isChangedByUser(key: String): Boolean {
        // Returns false when either entry is empty, and when parsing or reading throws.
        return try {
            val serverToggleStr = featureManager.storage.read(key)
            if (serverToggleStr.isEmpty()) {
                return false
            }

            val userToggleStr = featureManager.storage.read(key, true)
            if (userToggleStr.isEmpty()) {
                return false
            }

            isChangedByUser(
                toggle = ToggleToJson.fromJsonString(key, serverToggleStr),
                userToggle = ToggleToJson.fromJsonString(key, userToggleStr)
            )
        } catch (e: Exception) {
            false
        }
    }

    fun save(toggle: FeatureManager.Toggle): Boolean {
        if (toggle is UserToggle) {
            // Without a server entry there is nothing to compare against, so nothing is written
            // and the method returns false.
            val serverToggleStr = featureManager.storage.read(toggle.key)
            if (serverToggleStr.isEmpty()) {
                return false
            }

            // An override equal to the server entry is removed from storage and from memory, so
            // setting a toggle back to the server state clears it.
            if (isChangedByUser(ToggleToJson.fromJsonString(toggle.key, serverToggleStr), toggle)) {
                featureManager.storage.helper.save(toggle, true)
                featureManager.debugMemoryStorage[toggle.key] = toggle
            } else {
                featureManager.storage.remove(toggle.key, true)
                featureManager.debugMemoryStorage.remove(toggle.key)
            }

            return featureManager.isToggleUsed(toggle.key)
        }

        return featureManager.storage.helper.save(toggle)
    }

    fun isChangedByUser(
        toggle: FeatureManager.Toggle?,
        userToggle: FeatureManager.Toggle?
    ): Boolean {
        // A missing override is never a change, while an override with no server toggle always
        // counts as one.
        if (userToggle == null) {
            return false
        }

        if (toggle == null) {
            return true
        }

        // TextUtils.equals treats two null values as equal. For example, server (true, "a")
        // against user (true, "a") gives false, and against (false, "a") gives true.
        return toggle.enable != userToggle.enable || !TextUtils.equals(toggle.value, userToggle.value)
    }
}
