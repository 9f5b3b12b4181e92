package com.vk.superapp.browser.internal.utils

import androidx.fragment.app.Fragment
import com.vk.superapp.bridges.browser.VkWebFileChooser

/**
 * The file chooser of one browser [fragment]; picked or captured files are shared through the file provider
 * of [fileProviderAuthorities].
 */
class VkWebFileChooserImpl(
    val fragment: Fragment,
    val fileProviderAuthorities: String,
) : VkWebFileChooser
