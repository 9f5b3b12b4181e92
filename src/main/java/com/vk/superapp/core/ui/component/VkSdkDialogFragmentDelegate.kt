package com.vk.superapp.core.ui.component

import androidx.fragment.app.Fragment
import com.vk.superapp.core.ui.listener.VkSdkUIComponentDelegate

/**
 * Reports a kit dialog (bottom sheet) fragment's lifecycle to the kit's UI listener, as
 * [VkSdkViewDelegate] does for views.
 */
class VkSdkDialogFragmentDelegate(fragment: Fragment) {

    init {
        val tag = (fragment as? Taggable)?.tag() ?: fragment.javaClass.simpleName
        VkSdkUIComponentDelegate().subscribeOnLifecycle(fragment, tag, "(dialog fragment)")
    }
}
