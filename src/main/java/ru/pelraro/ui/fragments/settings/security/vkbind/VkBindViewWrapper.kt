/*
 * Callbacks for a host view: VK bind success and configuration changes.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind

import android.content.res.Configuration

interface VkBindViewWrapper {
    fun onVkBindSuccess()
    fun onConfigurationChanged(newConfig: Configuration)
}
