/*
 * Copies a toggle's key, enable flag and value; its companion is a UserToggleManager over
 * FeatureManager.
 */
package com.vk.toggle.debug

import com.vk.toggle.FeatureManager

class UserToggle(toggle: FeatureManager.Toggle) : FeatureManager.Toggle(toggle.key, toggle.enable, toggle.value) {
    companion object : UserToggleManager(FeatureManager)
}
