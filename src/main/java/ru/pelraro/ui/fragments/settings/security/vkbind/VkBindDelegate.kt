/*
 * Lets the host screen start binding, forward configuration changes and stop.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind

import android.content.res.Configuration

interface VkBindDelegate {
    fun startVkBind()
    fun onConfigurationChanged(newConfig: Configuration)
    fun onDestroy()
}
