package com.vk.superapp.core.ui.component

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.superapp.core.ui.listener.VkSdkUIComponentDelegate

/**
 * Base of the kit's own fragments: reports the fragment's lifecycle to the kit's UI listener, as
 * [VkSdkViewDelegate] does for views.
 */
abstract class VkSdkFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VkSdkUIComponentDelegate().subscribeOnLifecycle(this, (this as? Taggable)?.tag() ?: javaClass.simpleName)
    }
}
