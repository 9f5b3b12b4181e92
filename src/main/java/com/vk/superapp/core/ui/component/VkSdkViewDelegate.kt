/*
 * When constructed, finds the activity behind a view's context and hands the best available
 * lifecycle owner to VkSdkUIComponentDelegate for registration. If there is no owner, it logs
 * instead.
 */
package com.vk.superapp.core.ui.component

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.vk.core.extensions.toActivitySafe
import com.vk.superapp.core.ui.listener.VkSdkUIComponentDelegate
import com.vk.superapp.core.utils.VKCLogger

/**
 * Подписывает компонент, построенный на View, на жизненный цикл
 * последнего видимого Fragment родительской Activity или самой Activity.
 *
 * @param [view] View компонента.
 */
class VkSdkViewDelegate(view: View) {

    init {
        val context = view.context
        // A context that does not resolve to a FragmentActivity gives null here, so nothing is
        // subscribed.
        val parentActivity = context.toActivitySafe() as? FragmentActivity
        // Takes the last visible fragment in the manager's list. If no fragment is visible, the
        // activity itself becomes the owner.
        val parentFragment = parentActivity?.supportFragmentManager?.fragments?.lastOrNull { it.isVisible }
        val activeOwner: LifecycleOwner? = parentFragment ?: parentActivity
        // Views that implement Taggable supply their own log tag.
        val tag = (view as? Taggable)?.tag() ?: "VkSdkView"
        val additionalInfo: String? = when {
            parentFragment != null -> "(parent is fragment)"
            parentActivity != null -> "(parent is activity)"
            else -> null
        }
        if (activeOwner != null) {
            VkSdkUIComponentDelegate().subscribeOnLifecycle(activeOwner, tag, additionalInfo)
        } else {
            VKCLogger.i("VkSdkUiListenerImpl: null lifecycle owner of $tag")
        }
    }

}
